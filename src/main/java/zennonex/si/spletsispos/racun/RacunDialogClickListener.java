/*
 * Handles a dialog button click by choosing an action from the index given at construction: 0 and
 * 3 hand the dialog and button index to static handlers in PaymentGotovinaFragment and
 * PlaciloVecFragment, and every other index just dismisses the dialog.
 */
package zennonex.si.spletsispos.racun;

import android.content.DialogInterface;

/**
 * Dispatches DialogInterface.OnClickListener.onClick() to a lambda implementation.
 */
public final class RacunDialogClickListener implements DialogInterface.OnClickListener {
    public final int caseIndex;

    public RacunDialogClickListener(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Only caseIndex picks the handler; the button index (which) is forwarded unchanged.
        // Handlers that no screen holds any more only dismiss the dialog.
        int caseIndex = this.caseIndex;
        // Index 0 leaves any dismissing to PaymentGotovinaFragment.dismissWarningDialog, since
        // this branch does not call dismiss itself.
        if (caseIndex == 0) {
            PaymentGotovinaFragment.dismissWarningDialog(dialogInterface, which);
            return;
        } else if (caseIndex == 1) {
            dialogInterface.dismiss();
            return;
        } else if (caseIndex == 2) {
            dialogInterface.dismiss();
            return;
        } else if (caseIndex == 3) {
            // Index 3 likewise calls no dismiss here, so any closing is up to
            // PlaciloVecFragment.onErrorDialogDismissed.
            PlaciloVecFragment.onErrorDialogDismissed(dialogInterface, which);
            return;
        } else if (caseIndex == 4) {
            dialogInterface.dismiss();
            return;
        } else if (caseIndex == 5) {
            dialogInterface.dismiss();
            return;
        } else if (caseIndex == 6) {
            dialogInterface.dismiss();
            return;
        } else if (caseIndex == 7) {
            dialogInterface.dismiss();
            return;
        } else if (caseIndex == 8) {
            dialogInterface.dismiss();
            return;
        } else if (caseIndex == 9) {
            dialogInterface.dismiss();
            return;
        } else {
            // Indexes above 9, and negatives, land here with the same plain dismiss as 1, 2 and 4
            // to 9.
            dialogInterface.dismiss();
            return;
        }
    }
}
