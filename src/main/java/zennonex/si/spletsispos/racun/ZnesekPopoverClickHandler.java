/*
 * Connects three controls of ZnesekPopoverView to its actions by mode: 0 selects right, 1 cancels
 * the value and any other mode confirms it.
 */
package zennonex.si.spletsispos.racun;

import android.view.View;

public final class ZnesekPopoverClickHandler implements View.OnClickListener {
    public final int mode;
    public final ZnesekPopoverView popover;

    public ZnesekPopoverClickHandler(ZnesekPopoverView popover, int mode) {
        this.mode = mode;
        this.popover = popover;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                popover.selectRight();
                break;
            case 1:
                popover.cancelValue();
                break;
            // An unknown mode therefore confirms the value instead of being ignored.
            default:
                popover.confirmValue();
                break;
        }
    }
}
