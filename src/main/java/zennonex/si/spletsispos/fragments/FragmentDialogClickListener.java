/*
 * Forwards a dialog button click to a handler chosen by mode, passing the dialog and button
 * identifier unchanged. The target's type depends on the mode, so it is stored as Object and cast
 * only when the click arrives.
 */
package zennonex.si.spletsispos.fragments;

import android.content.DialogInterface;

import zennonex.si.spletsispos.activities.ImmersiveDialog;

public final class FragmentDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * Must be a CancelDayClosingMenuListener for mode 0, a NastavitevTiskalnikaFragment for mode
     * 1, an ImmersiveDialog for mode 2, and a RefreshFragment for any other mode.
     */
    public final Object target;

    public FragmentDialogClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Modes 0 and 2 hand the target to a static method as an argument, while modes 1 and 3
        // call an instance method on the target itself.
        switch (mode) {
            case 0:
                CancelDayClosingMenuListener.cancelTodaysClosing((CancelDayClosingMenuListener) target, dialogInterface, which);
                return;
            case 1:
                ((NastavitevTiskalnikaFragment) target).onBluetoothDialogCancel(dialogInterface, which);
                return;
            case 2:
                PorociloZFragment.dismissImmersiveDialog((ImmersiveDialog) target, dialogInterface, which);
                return;
            default:
                ((RefreshFragment) target).onFullSyncConfirmed(dialogInterface, which);
                return;
        }
    }
}
