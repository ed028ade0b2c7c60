/*
 * Routes clicks on a RefreshFragment's views to either its sync handler or its home handler,
 * depending on the mode.
 */
package zennonex.si.spletsispos.fragments;

import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {
    public final int mode;
    public final RefreshFragment fragment;

    public RefreshClickListener(RefreshFragment refreshFragment, int mode) {
        this.mode = mode;
        this.fragment = refreshFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only mode 0 triggers onSyncClick; every other value, not just 1, goes to onHomeClick.
        if (mode != 0) {
            this.fragment.onHomeClick(view);
        } else {
            this.fragment.onSyncClick(view);
        }
    }
}
