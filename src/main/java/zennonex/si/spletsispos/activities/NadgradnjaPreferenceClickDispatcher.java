/*
 * Preference click listener for the Nadgradnja fragment: the case number selects one of three
 * static handlers, and its boolean is returned unchanged, true telling Android the click was
 * handled.
 */
package zennonex.si.spletsispos.activities;

import android.preference.Preference;

public final class NadgradnjaPreferenceClickDispatcher implements Preference.OnPreferenceClickListener {

    public final SettingsActivity.NadgradnjaPreferenceFragment fragment;
    public final int caseIndex;

    public NadgradnjaPreferenceClickDispatcher(SettingsActivity.NadgradnjaPreferenceFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (this.caseIndex) {
            case 0:
                return SettingsActivity.NadgradnjaPreferenceFragment.onCheckAppVersionClick(this.fragment, preference);
            case 1:
                return SettingsActivity.NadgradnjaPreferenceFragment.onBetaClick(this.fragment, preference);
            // Any index other than 0 or 1, including negatives, runs the second version check.
            default:
                return SettingsActivity.NadgradnjaPreferenceFragment.onCheckVersion2Click(this.fragment, preference);
        }
    }
}
