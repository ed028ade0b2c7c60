/*
 * Sends a click in the split invoice fragment to its back or next handler.
 */
package zennonex.si.spletsispos.racun;

import android.view.View;

public final class SplitInvoiceClickListener implements View.OnClickListener {
    public final int mode;
    public final SplitInvoiceFragment fragment;

    public SplitInvoiceClickListener(SplitInvoiceFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Only mode 0 goes back; every other value, negatives included, moves forward.
        switch(mode) {
            case 0:
                fragment.onBackClick(view);
                break;
            default:
                fragment.onNextClick(view);
                break;
        }
    }
}
