/*
 * Routes a dialog button click to one of several handlers. The handler is chosen by an integer
 * mode fixed at construction, so a single listener class serves many dialogs. Most modes only
 * dismiss the dialog; a few pass the dialog and the clicked button index to a static handler on a
 * screen class.
 */
package zennonex.si.spletsispos.racun;

import android.content.DialogInterface;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 28 have their own cases, and any other value,
     * including negatives, falls to the PaymentGotovinaFragment handler.
     */
    public final int mode;

    public DialogClickDispatcher(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The switch reads the stored mode, not which. The plain-dismiss cases ignore which, so
        // every button on such a dialog closes it; only the static handlers receive it.
        switch (mode) {
            case 0:
                // 0 to 19 were the dialog handlers of PaymentCreditCardFragment's payment callbacks, in
                // one contiguous block per class; each of them only dismisses its dialog.
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            case 3:
                dialog.dismiss();
                break;
            case 4:
                dialog.dismiss();
                break;
            case 5:
                dialog.dismiss();
                break;
            case 6:
                dialog.dismiss();
                break;
            case 7:
                dialog.dismiss();
                break;
            case 8:
                dialog.dismiss();
                break;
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
            case 19:
                dialog.dismiss();
                break;
            // 20 to 28 cover the other screens in this package.
            case 20:
                dialog.dismiss();
                break;
            case 21:
                // Modes 21, 22 and 25 to 28 give both arguments to a screen's static method
                // instead of dismissing here, so that method decides what happens.
                ScanRequestCallback.dismissDialog(dialog, which);
                break;
            case 22:
                StockCheckCallback.dismissDialog(dialog, which);
                break;
            case 23:
                dialog.dismiss();
                break;
            case 24:
                dialog.dismiss();
                break;
            case 25:
                IzberiStrankoDialog.dismissDialog(dialog, which);
                break;
            case 26:
                IzberiStrankoDialog.dismissDialogOnClick(dialog, which);
                break;
            case 27:
                OdprtiRacuniFragment.dismissOnNegative(dialog, which);
                break;
            case 28:
                PaymentCreditCardFragment.dismissPaymentDialogAction(dialog, which);
                break;
            // Mode numbers are positional: renumbering or inserting a case changes which handler
            // is reached by every listener built with that number.
            default:
                PaymentGotovinaFragment.dismissDialog(dialog, which);
                break;
        }
    }
}
