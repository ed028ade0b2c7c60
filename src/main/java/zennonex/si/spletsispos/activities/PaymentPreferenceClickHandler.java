/*
 * Preference click listener that carries a fragment plus one extra object whose type depends on
 * the case: an Activity for the two test-click handlers, SharedPreferences for the default
 * handler.
 */
package zennonex.si.spletsispos.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.Preference;

public final class PaymentPreferenceClickHandler implements Preference.OnPreferenceClickListener {

    public final SettingsActivity.PaymentPreferenceFragment fragment;
    /**
     * Typed Object and cast per case in onPreferenceClick, so a wrong type for the chosen case
     * throws ClassCastException on click.
     */
    public final Object target;
    public final int caseIndex;

    public PaymentPreferenceClickHandler(SettingsActivity.PaymentPreferenceFragment fragment, Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {

        switch (this.caseIndex) {
            case 0: {
                return SettingsActivity.PaymentPreferenceFragment.onBankartTestClick(this.fragment, (Activity) this.target, preference);
            }
            case 1: {
                return SettingsActivity.PaymentPreferenceFragment.onEpayMonriTestClick(this.fragment, (Activity) this.target, preference);
            }
            // Any index other than 0 or 1 takes this branch and expects SharedPreferences in
            // target.
            default: {
                return SettingsActivity.PaymentPreferenceFragment.onTimClick(this.fragment, (SharedPreferences) this.target, preference);
            }
        }
    }
}
