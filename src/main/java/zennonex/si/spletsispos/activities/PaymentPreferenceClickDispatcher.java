/*
 * Preference click listener for the payment fragment: the case number picks one of five static
 * handlers, each given the fragment and the clicked preference, and the handler's boolean is
 * returned as the click result.
 */
package zennonex.si.spletsispos.activities;

import android.preference.Preference;

public final class PaymentPreferenceClickDispatcher implements Preference.OnPreferenceClickListener {

    public final SettingsActivity.PaymentPreferenceFragment fragment;
    public final int caseIndex;

    /**
     * No range check; the number is only checked in the switch when a click arrives.
     */
    public PaymentPreferenceClickDispatcher(SettingsActivity.PaymentPreferenceFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (this.caseIndex) {
            case 0:
                return SettingsActivity.PaymentPreferenceFragment.onWorldlineTestSale(this.fragment, preference);
            case 1:
                return SettingsActivity.PaymentPreferenceFragment.onMyPosGlassTestClick(this.fragment, preference);
            case 2:
                return SettingsActivity.PaymentPreferenceFragment.onMyPosClassicTestClick(this.fragment, preference);
            case 3:
                return SettingsActivity.PaymentPreferenceFragment.onSumupOpenSettings(this.fragment, preference);
            // Index 4 and every number outside 0–3 run the login click handler.
            default:
                return SettingsActivity.PaymentPreferenceFragment.onSumupLoginClick(this.fragment, preference);
        }
    }
}
