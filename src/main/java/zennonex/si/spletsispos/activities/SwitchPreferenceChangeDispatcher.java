/*
 * Preference change listener that forwards a change to one of three handlers and returns its
 * boolean. Its two constructors fill the same Object fields with different types: the
 * ListPreference and BlagajnaPos one fixes case 2 for the print mode handler, the fragment and
 * SwitchPreference one takes a case number for the payment fragment's two switch handlers.
 */
package zennonex.si.spletsispos.activities;

import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;

import zennonex.si.spletsispos.app.BlagajnaPos;

public final class SwitchPreferenceChangeDispatcher implements Preference.OnPreferenceChangeListener {

    public final Object target;
    public final SharedPreferences preferences;
    /**
     * A SwitchPreference for cases 0 and 1 and a BlagajnaPos for the default branch; each branch
     * casts it accordingly.
     */
    public final Object extra;
    public final int caseIndex;

    public SwitchPreferenceChangeDispatcher(SharedPreferences preferences, ListPreference target, BlagajnaPos extra) {
        this.caseIndex = 2;
        this.preferences = preferences;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Callers must pass 0 or 1; any other value reaches the default branch, which casts the
     * fragment to ListPreference and throws ClassCastException.
     */
    public SwitchPreferenceChangeDispatcher(SettingsActivity.PaymentPreferenceFragment fragment, SharedPreferences preferences, SwitchPreference preference, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = fragment;
        this.preferences = preferences;
        this.extra = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference changedPreference, Object newValue) {
        switch (this.caseIndex) {
            case 0: {
                return SettingsActivity.PaymentPreferenceFragment.onSumupSwitchChanged((SettingsActivity.PaymentPreferenceFragment) this.target, this.preferences, (SwitchPreference) this.extra, changedPreference, newValue);
            }
            case 1: {
                return SettingsActivity.PaymentPreferenceFragment.onFlikposChanged((SettingsActivity.PaymentPreferenceFragment) this.target, this.preferences, (SwitchPreference) this.extra, changedPreference, newValue);
            }
            default: {
                return SettingsActivity.TiskalnikPreferenceFragment.onPrintModeChanged(this.preferences, (ListPreference) this.target, (BlagajnaPos)this.extra, changedPreference, newValue);
            }
        }
    }
}
