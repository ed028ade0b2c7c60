/*
 * Routes a touch on a dialog view to one of three keyboard-hiding handlers, chosen by the mode
 * given at construction. The stored fragment is cast to the type that mode expects, so pairing a
 * mode with the wrong fragment throws ClassCastException at the first touch.
 */
package zennonex.si.spletsispos.racun;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import zennonex.si.spletsispos.activities.ImmersiveDialog;

public final class ImmersiveDialogTouchListener implements View.OnTouchListener {
    public final int mode;
    public final ImmersiveDialog dialog;
    public final DialogFragment fragment;

    public ImmersiveDialogTouchListener(DialogFragment fragment, ImmersiveDialog dialog, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Mode 0 expects IzberiStrankoDialog, 1 OdprtiRacuniFragment, and any other value
        // OrderTablesFragment. The handler's boolean is returned as is, so it decides whether the
        // touch is consumed.
        switch(mode) {
            case 0:
                return ((IzberiStrankoDialog) fragment).hideKeyboardOnDecorTouch(dialog, view, motionEvent);
            case 1:
                return OdprtiRacuniFragment.hideKeyboardOnTouch((OdprtiRacuniFragment) fragment, dialog, view, motionEvent);
            default:
                return ((OrderTablesFragment) fragment).hideKeyboardOnDecorTouch(dialog, view, motionEvent);
        }
    }
}
