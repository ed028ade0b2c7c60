/*
 * Preference click listener that routes a click to two desktop printer handlers or to the printer
 * fragment's open-drawer handler, chosen by the case number, returning the handler's result.
 */
package zennonex.si.spletsispos.activities;

import android.preference.ListPreference;
import android.preference.Preference;

public final class PreferenceClickDispatcher implements Preference.OnPreferenceClickListener {

    /**
     * A DesktopPrintersPreferenceFragment for cases 0 and 1 and a ListPreference otherwise; a
     * wrong type throws ClassCastException on click.
     */
    public final Object target;
    public final int caseIndex;

    public PreferenceClickDispatcher(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (this.caseIndex) {
            case 0:
                return SettingsActivity.DesktopPrintersPreferenceFragment.onDynamicPrefClick((SettingsActivity.DesktopPrintersPreferenceFragment) this.target, preference);
            case 1:
                return SettingsActivity.DesktopPrintersPreferenceFragment.onAddPrinterClick((SettingsActivity.DesktopPrintersPreferenceFragment) this.target, preference);
            // Every index except 0 and 1 reaches this branch.
            default:
                return SettingsActivity.TiskalnikPreferenceFragment.onOpenDrawerClick((ListPreference)this.target, preference);
        }
    }
}
