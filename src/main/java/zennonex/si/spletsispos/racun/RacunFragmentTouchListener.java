/*
 * Handles touches for two kinds of fragment, chosen by mode. Modes 0 and 1 close RacunFragment's
 * search field; other modes hide the keyboard in IzberiStrankoDialog.
 */
package zennonex.si.spletsispos.racun;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class RacunFragmentTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Fragment fragment;

    public RacunFragmentTouchListener(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The close-search branches return false, so the touch still reaches the view's normal
        // handling. The default branch returns whatever the dialog's handler decides.
        switch(mode) {
            case 0:
                ((RacunFragment) fragment).closeSearchTextfield();
                return false;
            case 1:
                ((RacunFragment) fragment).closeSearchTextfield();
                return false;
            default:
                return ((IzberiStrankoDialog) fragment).hideKeyboardOnRootTouch(view, motionEvent);
        }
    }
}
