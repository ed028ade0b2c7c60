package zennonex.si.spletsispos.activities;

import android.view.View;

/**
 * Runnable holding a view. Case 0 runs the first MainActivity$5 action on it; every other index
 * runs the second.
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
                MainActivity$5.runFirstViewAction(this.view);
                break;
            default:
                MainActivity$5.runSecondViewAction(this.view);
        }
    }
}
