package zennonex.si.spletsispos.fragments;

import android.content.DialogInterface;

/**
 * Carries no target, so only static handlers that need just the dialog and button index can be
 * dispatched here.
 */
public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DialogButtonClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                CancelDayClosingMenuListener.dismissCancelPrompt(dialogInterface, i);
                return;
            case 1:
                PorociloZFragment.dismissClosingPrompt(dialogInterface, i);
                return;
            case 2:
                PorociloZFragment.dismissClosingError(dialogInterface, i);
                return;
            case 3:
                PorociloZFragment.dismissWorldlineError(dialogInterface, i);
                return;
            // Modes 4 and above all reach the preview fragment handler.
            default:
                RacunPreviewFragment.ignoreDialogClick(dialogInterface, i);
                return;
        }
    }
}
