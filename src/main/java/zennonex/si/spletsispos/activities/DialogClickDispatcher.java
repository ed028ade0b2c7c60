/*
 * Single dialog click listener shared by many screens: the integer given at construction selects
 * which static handler receives the dialog and the button index. Cases 0–3 go to
 * NavigationListener, 4–23 to the payment callback classes, 24 to StornoTask, 25–26 to
 * MainActivity and 27 onward to SettingsActivity. The listener holds nothing but that number, so
 * one instance can serve any dialog that needs the same handler.
 */
package zennonex.si.spletsispos.activities;

import android.content.DialogInterface;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener {

    /**
     * Fixed at construction and never changed, so a listener always routes to the same handler for
     * its whole life.
     */
    public final int caseIndex;

    /**
     * No range check is made here; a wrong number only shows up at click time, when it lands in
     * whatever case matches or in the default branch.
     */
    public DialogClickDispatcher(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Callers pass these numbers directly, so renumbering a case redirects listeners that
        // already exist.
        switch (this.caseIndex) {
            // The button index is passed through unchanged; this dispatcher never inspects it, so
            // any button-specific behaviour lives in the called handler.
            case 0:
                NavigationListener.dismissSyncBlockedDialog(dialog, which);
                break;
            case 1:
                NavigationListener.dismissClosingCheckErrorDialog(dialog, which);
                break;
            case 2:
                NavigationListener.dismissNoReportPermissionDialog(dialog, which);
                break;
            case 3:
                NavigationListener.dismissFunctionDisabledDialog(dialog, which);
                break;
            // Cases 4 to 23 pair several dialog kinds per payment class, so two neighbouring
            // numbers can reach different dialogs of the same class.
            case 4:
                WorldlineTestSaleRequestCallback.onDialogClick(dialog, which);
                break;
            case 5:
                WorldlineTestSaleResponseCallback.dismissResponseErrorDialog(dialog, which);
                break;
            case 6:
                WorldlineTestSaleResponseCallback.dismissGenericErrorDialog(dialog, which);
                break;
            case 7:
                SevenPayStornoTokenCallback.dismissErrorDialog(dialog, which);
                break;
            case 8:
                SevenPayStornoTokenCallback.dismissFailedStatusDialog(dialog, which);
                break;
            case 9:
                SevenPayStornoTokenCallback.dismissExceptionDialog(dialog, which);
                break;
            case 10:
                VivaWalletStornoCallback.dismissErrorDialog(dialog, which);
                break;
            case 11:
                VivaWalletStornoCallback.dismissResponseDialog(dialog, which);
                break;
            case 12:
                VivaWalletStornoCallback.dismissNoResponseDialog(dialog, which);
                break;
            case 13:
                PaytenStornoCallback.onDialogClick(dialog, which);
                break;
            case 14:
                WorldlineStornoRequestCallback.onDialogClick(dialog, which);
                break;
            case 15:
                WorldlineStornoResponseCallback.dismissResponseErrorDialog(dialog, which);
                break;
            case 16:
                WorldlineStornoResponseCallback.dismissCanceledDialog(dialog, which);
                break;
            case 17:
                PaymentResultCallback.dismissRequestErrorDialog(dialog, which);
                break;
            case 18:
                PaymentResultCallback.dismissResponseErrorDialog(dialog, which);
                break;
            case 19:
                BesteronStornoRequestCallback.dismissPaytenErrorDialog(dialog, which);
                break;
            case 20:
                BesteronResponseCallback.dismissRefundErrorDialog(dialog, which);
                break;
            case 21:
                BesteronResponseCallback.dismissPaymentDialog(dialog, which);
                break;
            case 22:
                BesteronResponseCallback.dismissBesteronDialog(dialog, which);
                break;
            case 23:
                BesteronResponseCallback.dismissErrorDialog(dialog, which);
                break;
            case 24:
                StornoTask.dismissStornoDialog(dialog, which);
                break;
            case 25:
                MainActivity.dismissCertificateErrorDialog(dialog, which);
                break;
            case 26:
                MainActivity.dismissUpdateDialog(dialog, which);
                break;
            case 27:
                SettingsActivity.dismissDuplikatiResultDialog(dialog, which);
                break;
            case 28:
                SettingsActivity.dismissStornacijaFailedDialog(dialog, which);
                break;
            // Index 29 and every number outside 0–28, negatives included, reach the
            // stornacija-success handler, so a mistyped number still runs this handler instead of
            // throwing.
            default:
                SettingsActivity.dismissStornacijaSuccessDialog(dialog, which);
        }
    }
}
