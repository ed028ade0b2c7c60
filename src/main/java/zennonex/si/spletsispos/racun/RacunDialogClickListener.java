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
        // Only caseIndex picks the handler; the button index i is forwarded unchanged. Handlers
        // that no screen holds any more only dismiss the dialog.
        int i2 = this.caseIndex;
        if (i2 == 0) {
            PaymentGotovinaFragment.dismissWarningDialog(dialogInterface, i);
            return;
        } else if (i2 == 1) {
            dialogInterface.dismiss();
            return;
        } else if (i2 == 2) {
            dialogInterface.dismiss();
            return;
        } else if (i2 == 3) {
            PlaciloVecFragment.onErrorDialogDismissed(dialogInterface, i);
            return;
        } else if (i2 == 4) {
            dialogInterface.dismiss();
            return;
        } else if (i2 == 5) {
            dialogInterface.dismiss();
            return;
        } else if (i2 == 6) {
            dialogInterface.dismiss();
            return;
        } else if (i2 == 7) {
            dialogInterface.dismiss();
            return;
        } else if (i2 == 8) {
            dialogInterface.dismiss();
            return;
        } else if (i2 == 9) {
            dialogInterface.dismiss();
            return;
        } else {
            dialogInterface.dismiss();
            return;
        }
    }
}
