/*
 * Dialog click listener keyed only by an integer: each case either forwards the dialog and button
 * to a static handler in SettingsActivity or one of its fragments, or just dismisses the dialog.
 * It holds nothing but that number.
 */
package zennonex.si.spletsispos.activities;

import android.content.DialogInterface;

public final class SettingsDialogClickDispatcher implements DialogInterface.OnClickListener {

    public final int caseIndex;

    /**
     * No range check; any value is accepted and only matters at click time.
     */
    public SettingsDialogClickDispatcher(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Indices 0–8 reach SettingsActivity and its fragments, and 9–19 are StornoActivity's dismiss-only buttons.
        // Callers pass these numbers directly, so renumbering a case redirects existing listeners.
        switch (this.caseIndex) {
            case 0:
                SettingsActivity.dismissDuplikatovHrDialog(dialog, which);
                break;
            case 1:
                SettingsActivity.NadgradnjaPreferenceFragment.dismissBetaUpdateDialog(dialog, which);
                break;
            case 2:
                SettingsActivity.NadgradnjaPreferenceFragment.dismissUpdateDialog(dialog, which);
                break;
            case 3:
                SettingsActivity.PaymentPreferenceFragment.dismissOnCreateDialogThree(dialog, which);
                break;
            case 4:
                SettingsActivity.PaymentPreferenceFragment.dismissOnCreateDialog(dialog, which);
                break;
            case 5:
                SettingsActivity.PaymentPreferenceFragment.doNothingSumupCancel(dialog, which);
                break;
            case 6:
                SettingsActivity.PaymentPreferenceFragment.doNothingSumupLogout(dialog, which);
                break;
            case 7:
                SettingsActivity.PaymentPreferenceFragment.dismissSumupNameDialog(dialog, which);
                break;
            case 8:
                SettingsActivity.PaymentPreferenceFragment.cancelTimDialog(dialog, which);
                break;
            // These cases call dismiss directly and ignore which, so the button pressed makes no
            // difference.
            case 9:
                dialog.dismiss();
                break;
            case 10:
                dialog.dismiss();
                break;
            case 11:
                dialog.dismiss();
                break;
            case 12:
                dialog.dismiss();
                break;
            case 13:
                dialog.dismiss();
                break;
            case 14:
                dialog.dismiss();
                break;
            case 15:
                dialog.dismiss();
                break;
            case 16:
                dialog.dismiss();
                break;
            case 17:
                dialog.dismiss();
                break;
            case 18:
                dialog.dismiss();
                break;
            // Negative numbers and 20 or above also just dismiss, so an unknown index closes the
            // dialog instead of failing.
            default:
                dialog.dismiss();
        }
    }
}
