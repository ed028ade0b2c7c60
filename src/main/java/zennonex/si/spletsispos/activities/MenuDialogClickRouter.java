/*
 * Dialog click listener that sends a click to one of three targets chosen by the case number,
 * casting the stored target to the type that case expects.
 */
package zennonex.si.spletsispos.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

public final class MenuDialogClickRouter implements DialogInterface.OnClickListener {

    /**
     * Must be a MainActivity for case 0, a PaymentPreferenceFragment for case 1 and a
     * ProgressDialog otherwise, or the cast throws ClassCastException on click.
     */
    public final View.OnCreateContextMenuListener target;
    public final int caseIndex;

    public MenuDialogClickRouter(View.OnCreateContextMenuListener target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.caseIndex) {
            // Case 0 ignores the dialog and button and only starts the update check.
            case 0:
                ((MainActivity) this.target).checkForAppUpdate();
                break;
            case 1:
                SettingsActivity.PaymentPreferenceFragment.onSumupLogoutConfirm((SettingsActivity.PaymentPreferenceFragment) this.target, dialog, which);
                break;
            default:
                StornoActivity.onProgressDialogClick((ProgressDialog) this.target, dialog, which);
        }
    }
}
