package zennonex.si.spletsispos.racun;

import android.content.DialogInterface;

/**
 * Dispatches DialogInterface.OnClickListener.onClick() to a lambda implementation.
 */
public final class RacunDialogClickListener implements DialogInterface.OnClickListener {
    public final int caseIndex;

    /**
     * No target is stored, so every handler gets only the dialog and the button index.
     */
    public RacunDialogClickListener(int i) {
        this.caseIndex = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Only caseIndex picks the handler; the button index i is forwarded unchanged. 0 to 9 map
        // as listed; any other value, negatives included, goes to
        // RacunFragment.lambda$selectMesto$0.
        int i2 = this.caseIndex;
        if (i2 == 0) {
            PaymentGotovinaFragment.lambda$showWrongValueWarningDialog$5(dialogInterface, i);
            return;
        } else if (i2 == 1) {
            PaymentTrrFragment.lambda$setOnPaymentClickListener$0(dialogInterface, i);
            return;
        } else if (i2 == 2) {
            PaymentTrrFragment.lambda$showErrorDialog$7(dialogInterface, i);
            return;
        } else if (i2 == 3) {
            PlaciloVecFragment.lambda$showPaymentErrorDialog$11(dialogInterface, i);
            return;
        } else if (i2 == 4) {
            PostavkaRacunaAdapter.lambda$openDeleteItemDialog$21(dialogInterface, i);
            return;
        } else if (i2 == 5) {
            RacunActivity.onErrorDialogClick(dialogInterface, i);
            return;
        } else if (i2 == 6) {
            RacunActivity.onInfoDialogClick(dialogInterface, i);
            return;
        } else if (i2 == 7) {
            RacunActivity.onWarningDialogClick(dialogInterface, i);
            return;
        } else if (i2 == 8) {
            RacunActivity.onConfirmDialogClick(dialogInterface, i);
            return;
        } else if (i2 == 9) {
            RacunActivity.onCancelDialogClick(dialogInterface, i);
            return;
        } else {
            RacunFragment.lambda$selectMesto$0(dialogInterface, i);
            return;
        }
    }
}
