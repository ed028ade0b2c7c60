/*
 * Dialog click listener whose case is fixed by the constructor used. The EditText constructor sets
 * case 0 and routes the click to the fragment's name-confirm handler with the edit field,
 * preferences and preference. The fragment constructor sets case 1 and routes to the settings-save
 * handler with the fragment, a view and the preferences.
 */
package zennonex.si.spletsispos.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.view.View;
import android.widget.EditText;

public final class  PaymentDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Holds an EditText in case 0 and the fragment in case 1; typed Object so one field serves
     * both.
     */
    public final Object target;
    public final SharedPreferences preferences;
    /**
     * A Preference in case 0 and a View in case 1; the casts in onClick depend on this constructor
     * pairing.
     */
    public final Object preference;
    public final int caseIndex;

    public PaymentDialogClickListener(EditText target, SharedPreferences preferences, Preference preference) {
        this.caseIndex =  0;
        this.target = target;
        this.preferences = preferences;
        this.preference = preference;
    }

    /**
     * Parameter order differs from the first constructor: the view comes before the preferences
     * here.
     */
    public PaymentDialogClickListener(SettingsActivity.PaymentPreferenceFragment target, View preference, SharedPreferences preferences) {
        this.caseIndex = 1;
        this.target = target;
        this.preference = preference;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.caseIndex) {
            case 0: {
                SettingsActivity.PaymentPreferenceFragment.onSumupNameConfirm((EditText) this.target, this.preferences, (Preference) this.preference, dialog, which);
                break;
            }
            default: {
                SettingsActivity.PaymentPreferenceFragment.onTimSettingsSave((SettingsActivity.PaymentPreferenceFragment) this.target, (View) this.preference, this.preferences, dialog, which);
            }
        }
    }
}
