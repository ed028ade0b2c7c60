/*
 * Preference change listener for payment and printer settings: the case number picks a static
 * handler, and its boolean is returned so Android keeps or discards the new value. Cases 0–10
 * belong to the payment fragment and receive it along with the preferences. The ListPreference
 * constructor fixes case 11, which goes to the general fragment's secondary printer role handler.
 */
package zennonex.si.spletsispos.activities;

import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;

public final class PaymentPreferenceChangeDispatcher implements Preference.OnPreferenceChangeListener {

    /**
     * A PaymentPreferenceFragment for cases 0–10 and a ListPreference for the default branch; the
     * casts in onPreferenceChange throw ClassCastException if this pairing is broken.
     */
    public final Object target;
    public final SharedPreferences preferences;
    public final int caseIndex;

    /**
     * Always yields case 11, which lands in the default branch, so this constructor can only reach
     * onSecondaryPrinterRoleChanged.
     */
    public PaymentPreferenceChangeDispatcher(SharedPreferences preferences, ListPreference target) {
        this.caseIndex = 11;
        this.preferences = preferences;
        this.target = target;
    }

    /**
     * Callers must pass 0–10; any other number reaches the default branch, where the fragment is
     * cast to ListPreference and throws.
     */
    public PaymentPreferenceChangeDispatcher(SettingsActivity.PaymentPreferenceFragment target, SharedPreferences preferences, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceChange(Preference changedPreference, Object newValue) {
        switch (this.caseIndex) {
            // Each payment case passes the fragment, preferences, changed preference and raw new
            // value through unchanged.
            case 0:
                return SettingsActivity.PaymentPreferenceFragment.onWorldlineTapOnMobileChanged((SettingsActivity.PaymentPreferenceFragment)this.target, this.preferences, changedPreference, newValue);
            case 1:
                return SettingsActivity.PaymentPreferenceFragment.onWorldlineTimChanged((SettingsActivity.PaymentPreferenceFragment)this.target, this.preferences, changedPreference, newValue);
            case 2:
                return SettingsActivity.PaymentPreferenceFragment.onMyPosGlassChanged((SettingsActivity.PaymentPreferenceFragment)this.target, this.preferences, changedPreference, newValue);
            case 3:
                return SettingsActivity.PaymentPreferenceFragment.onMyPosClassicChanged((SettingsActivity.PaymentPreferenceFragment)this.target, this.preferences, changedPreference, newValue);
            case 4:
                return SettingsActivity.PaymentPreferenceFragment.onEpayMonriChanged((SettingsActivity.PaymentPreferenceFragment)this.target, this.preferences, changedPreference, newValue);
            case 5:
                return SettingsActivity.PaymentPreferenceFragment.onPaytenChanged((SettingsActivity.PaymentPreferenceFragment)this.target, this.preferences, changedPreference, newValue);
            case 6:
                return SettingsActivity.PaymentPreferenceFragment.onBesteronChanged((SettingsActivity.PaymentPreferenceFragment)this.target, this.preferences, changedPreference, newValue);
            case 7:
                return SettingsActivity.PaymentPreferenceFragment.onValuChanged((SettingsActivity.PaymentPreferenceFragment)this.target, this.preferences, changedPreference, newValue);
            case 8:
                return SettingsActivity.PaymentPreferenceFragment.onSevenPayChanged((SettingsActivity.PaymentPreferenceFragment)this.target, this.preferences, changedPreference, newValue);
            case 9:
                return SettingsActivity.PaymentPreferenceFragment.onVivaWalletChanged((SettingsActivity.PaymentPreferenceFragment)this.target, this.preferences, changedPreference, newValue);
            case 10:
                return SettingsActivity.PaymentPreferenceFragment.onEcrChanged((SettingsActivity.PaymentPreferenceFragment)this.target, this.preferences, changedPreference, newValue);
            // Argument order differs from the payment cases: preferences come first, then the list
            // preference.
            default:
                return SettingsActivity.GeneralPreferenceFragment.onSecondaryPrinterRoleChanged(this.preferences, (ListPreference)this.target, changedPreference, newValue);
        }
    }
}
