/*
 * Runs one deferred fragment action chosen by mode when it is executed as a Runnable. Modes 0 and
 * 1 need a PorociloZFragment, and any other mode needs a NastavitevTiskalnikaFragment.
 */
package zennonex.si.spletsispos.fragments;

import androidx.fragment.app.Fragment;

public final class FragmentActionRunnable implements Runnable {
    public final int mode;
    public final Fragment fragment;

    public FragmentActionRunnable(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // A fragment that does not match its mode is not caught at construction; the
        // ClassCastException appears only when run executes.
        switch (mode) {
            case 0:
                ((PorociloZFragment) fragment).forwardDayClosingConfirmed();
                return;
            case 1:
                ((PorociloZFragment) fragment).forwardDayClosing();
                return;
            default:
                ((NastavitevTiskalnikaFragment) fragment).startBluetoothPrinterInit();
                return;
        }
    }
}
