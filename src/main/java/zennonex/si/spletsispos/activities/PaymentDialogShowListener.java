/*
 * Show listener that, once the dialog is on screen, passes the captured fragment, dialog wrapper,
 * edit field, preferences and preference, plus the shown dialog, to the fragment's
 * onSumupMinDialogShow handler.
 */
package zennonex.si.spletsispos.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.widget.EditText;

public final class PaymentDialogShowListener implements DialogInterface.OnShowListener {

    public final SettingsActivity.PaymentPreferenceFragment fragment;
    public final ImmersiveDialog immersiveDialog;
    public final EditText editText;
    public final SharedPreferences preferences;
    public final Preference preference;

    /**
     * Arguments are captured in a different order from the one onShow uses (fragment, wrapper,
     * edit field, preferences, preference), so check both when adding a field.
     */
    public PaymentDialogShowListener(SharedPreferences preferences, Preference preference, EditText editText, ImmersiveDialog immersiveDialog, SettingsActivity.PaymentPreferenceFragment fragment) {
        this.fragment = fragment;
        this.immersiveDialog = immersiveDialog;
        this.editText = editText;
        this.preferences = preferences;
        this.preference = preference;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        SettingsActivity.PaymentPreferenceFragment.onSumupMinDialogShow(this.fragment, this.immersiveDialog, this.editText, this.preferences, this.preference, dialog);
    }
}
