/*
 * Handles clicks on a payment settings preference by forwarding them to one of two static handlers
 * on PaymentPreferenceFragment, chosen by kind. The fragment, preferences and preference captured
 * at construction are passed along with the clicked preference.
 */
package zennonex.si.spletsispos.activities;

import android.content.SharedPreferences;
import android.preference.Preference;

public final class PaymentPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final int kind;
    public final SettingsActivity.PaymentPreferenceFragment fragment;
    public final SharedPreferences preferences;
    public final Preference preference;

    public PaymentPreferenceClickListener(SettingsActivity.PaymentPreferenceFragment fragment, SharedPreferences preferences,
                                          Preference preference, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.preferences = preferences;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Kind 0 opens the name dialog and any other kind uses the click handler. The handler's
        // boolean becomes the click-consumed result.
        return (kind) != 0 ? SettingsActivity.PaymentPreferenceFragment.onSumupNameClick(fragment, preferences, this.preference, preference)
                : SettingsActivity.PaymentPreferenceFragment.onSumupNameDialog(fragment, preferences, this.preference, preference);
    }
}
