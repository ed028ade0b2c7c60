/*
 * Sends clicks from a PorociloIzmeneXFragment's views to showPorociloOnClick for mode 0 or to
 * invokeNavigateBack otherwise, so one listener class serves both buttons.
 */
package zennonex.si.spletsispos.fragments;

import android.view.View;

public final class ReportChangeClickListener implements View.OnClickListener {
    public final int mode;
    public final PorociloIzmeneXFragment fragment;

    public ReportChangeClickListener(PorociloIzmeneXFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any nonzero mode, including a negative one, takes the default branch.
        switch (mode) {
            case 0:
                fragment.showPorociloOnClick(view);
                return;
            default:
                fragment.invokeNavigateBack(view);
                return;
        }
    }
}
