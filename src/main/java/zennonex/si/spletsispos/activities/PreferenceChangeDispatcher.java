/*
 * Preference change listener holding one related preference; case 0 sends it to the general
 * fragment's edit-preference toggle handler and any other case to the receipt fragment's print
 * choice handler, returning the handler's boolean.
 */
package zennonex.si.spletsispos.activities;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;

public final class PreferenceChangeDispatcher implements Preference.OnPreferenceChangeListener {

    /**
     * An EditTextPreference for case 0 and a CheckBoxPreference otherwise; a mismatch throws
     * ClassCastException on change.
     */
    public final Preference preference;
    public final int caseIndex;

    public PreferenceChangeDispatcher(Preference preference, int caseIndex) {
        this.caseIndex = caseIndex;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference changedPreference, Object newValue) {
        switch (this.caseIndex) {
            case 0:
                return SettingsActivity.GeneralPreferenceFragment.onEditPreferenceToggle((EditTextPreference)this.preference, changedPreference, newValue);
            default:
                return SettingsActivity.RacunPreferenceFragment.onPrintChoiceChanged((CheckBoxPreference)this.preference, changedPreference, newValue);
        }
    }
}
