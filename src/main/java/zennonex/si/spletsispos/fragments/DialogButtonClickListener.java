/*
 * Forwards a dialog button click to one of several static handlers selected by an integer mode,
 * and holds no reference to a fragment or dialog owner. Modes 0 to 3 each map to their own
 * handler, and every other value, including negatives, reaches
 * RacunPreviewFragment.ignoreDialogClick.
 */
package zennonex.si.spletsispos.fragments;

import android.content.DialogInterface;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DialogButtonClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The dialog and the which button identifier are passed through unchanged, so each handler
        // sees exactly what the dialog reported.
        switch (mode) {
            case 0:
                CancelDayClosingMenuListener.dismissCancelPrompt(dialogInterface, which);
                return;
            case 1:
                PorociloZFragment.dismissClosingPrompt(dialogInterface, which);
                return;
            case 2:
                PorociloZFragment.dismissClosingError(dialogInterface, which);
                return;
            case 3:
                PorociloZFragment.dismissWorldlineError(dialogInterface, which);
                return;
            default:
                RacunPreviewFragment.ignoreDialogClick(dialogInterface, which);
                return;
        }
    }
}
