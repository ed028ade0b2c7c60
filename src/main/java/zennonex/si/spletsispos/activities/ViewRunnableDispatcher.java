package zennonex.si.spletsispos.activities;

import android.view.View;

/**
 * Runnable holding a view. Case 0 hides the diagnostics windows behind the drawer; every other
 * index shows them again.
 */
public final class ViewRunnableDispatcher implements Runnable {

    public final View view;
    public final int caseIndex;

    public ViewRunnableDispatcher(View view, int caseIndex) {
        this.caseIndex = caseIndex;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                MainDrawerToggle.hideDiagnosticsWindows(this.view);
                break;
            default:
                MainDrawerToggle.showDiagnosticsWindows(this.view);
        }
    }
}
