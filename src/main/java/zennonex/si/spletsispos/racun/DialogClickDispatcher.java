package zennonex.si.spletsispos.racun;

import android.content.DialogInterface;

/**
 * One listener type shared by many dialogs. It holds no target, so each handler is static and
 * receives only the dialog and the pressed button index.
 */
public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    public final int mode;

    /**
     * Mode numbers are positional. Values 0 to 28 must keep their meaning, so a new handler needs
     * a new number, never a renumbering.
     */
    public DialogClickDispatcher(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any value above 28 or below 0 falls through to PaymentGotovinaFragment.dismissDialog. A
        // mistyped mode therefore closes the dialog through that handler instead of failing.
        switch (mode) {
            case 0:
                // 0 to 19 route to the PaymentCreditCardFragment$N handlers, in one contiguous
                // block per class.
                PaymentCreditCardFragment$2.dismissFlikPaymentDialog(dialog, which);
                break;
            case 1:
                PaymentCreditCardFragment$2.dismissFlikResponseDialog(dialog, which);
                break;
            case 2:
                PaymentCreditCardFragment$2.dismissFlikErrorDialog(dialog, which);
                break;
            case 3:
                PaymentCreditCardFragment$3.dismissSevenPayResultDialog(dialog, which);
                break;
            case 4:
                PaymentCreditCardFragment$3.dismissSevenPayErrorDialog(dialog, which);
                break;
            case 5:
                PaymentCreditCardFragment$3.dismissSevenPaySuccessDialog(dialog, which);
                break;
            case 6:
                PaymentCreditCardFragment$4.dismissVivaWalletErrorDialog(dialog, which);
                break;
            case 7:
                PaymentCreditCardFragment$4.dismissVivaWalletSuccessDialog(dialog, which);
                break;
            case 8:
                PaymentCreditCardFragment$4.dismissVivaWalletResultDialog(dialog, which);
                break;
            case 9:
                PaymentCreditCardFragment$5.dismissPaytenDialog(dialog, which);
                break;
            case 10:
                PaymentCreditCardFragment$6.dismissDialog(dialog, which);
                break;
            case 11:
                PaymentCreditCardFragment$6$1.dismissDialog(dialog, which);
                break;
            case 12:
                PaymentCreditCardFragment$6$1.dismissErrorDialog(dialog, which);
                break;
            case 13:
                PaymentCreditCardFragment$7.dismissSuccessDialog(dialog, which);
                break;
            case 14:
                PaymentCreditCardFragment$7.dismissDialog(dialog, which);
                break;
            case 15:
                PaymentCreditCardFragment$8.dismissDialog(dialog, which);
                break;
            case 16:
                PaymentCreditCardFragment$8$1.dismissAlert(dialog, which);
                break;
            case 17:
                PaymentCreditCardFragment$8$1.dismissErrorAlert(dialog, which);
                break;
            case 18:
                PaymentCreditCardFragment$8$1.dismissTimeoutAlert(dialog, which);
                break;
            case 19:
                PaymentCreditCardFragment$8$1.dismissFailureAlert(dialog, which);
                break;
            // 20 to 28 cover the other screens in this package, each mapped to one static handler.
            case 20:
                RacunActivity$11.dismissDialog(dialog, which);
                break;
            case 21:
                RacunFragment$18.dismissDialog(dialog, which);
                break;
            case 22:
                RacunFragment$19.dismissDialog(dialog, which);
                break;
            case 23:
                ShareInvoiceChooseDialogFragment$1.dismissDialog(dialog, which);
                break;
            case 24:
                ValuViewFragment$5.dismissDialog(dialog, which);
                break;
            case 25:
                IzberiStrankoDialog.onDialogDismiss(dialog, which);
                break;
            case 26:
                IzberiStrankoDialog.onDismissClick(dialog, which);
                break;
            case 27:
                OdprtiRacuniFragment.dismissOnNegative(dialog, which);
                break;
            case 28:
                PaymentCreditCardFragment.dismissPaymentDialog(dialog, which);
                break;
            default:
                PaymentGotovinaFragment.dismissDialog(dialog, which);
                break;
        }
    }
}
