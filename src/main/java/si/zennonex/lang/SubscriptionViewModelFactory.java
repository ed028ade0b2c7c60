/*
 * Creates SubscriptionViewModel instances bound to the activation key and device ID given at
 * construction, so a ViewModelProvider can build a view model that needs constructor arguments.
 */
package si.zennonex.lang;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class SubscriptionViewModelFactory implements ViewModelProvider.Factory {

    private final String activationKey;
    private final String deviceID;

    public SubscriptionViewModelFactory(String activationKey, String deviceID) {
        this.activationKey = activationKey;
        this.deviceID = deviceID;
    }

    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Any class assignable from SubscriptionViewModel gets a new instance; every other class
        // throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(SubscriptionViewModel.class)) {
            return (T) new SubscriptionViewModel(activationKey, deviceID);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
