/*
 * Forwards a click to one of three static tip handlers on NapitninaActivity, passing the stored
 * activity and the clicked view.
 */
package zennonex.si.spletsispos.racun;

import android.view.View;

public final class NapitninaClickListener implements View.OnClickListener {
    public final int mode;
    public final NapitninaActivity activity;

    public NapitninaClickListener(NapitninaActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 saves the tip and 1 records no tip; every other mode is treated as a
        // percentage-tip button.
        switch(mode) {
            case 0:
                NapitninaActivity.handleSaveTipClick(activity, view);
                break;
            case 1:
                NapitninaActivity.handleNoTipClick(activity, view);
                break;
            default:
                NapitninaActivity.handlePercentageTipClick(activity, view);
                break;
        }
    }
}
