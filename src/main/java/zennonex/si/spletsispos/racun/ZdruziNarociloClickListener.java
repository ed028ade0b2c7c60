/*
 * Passes a click in the order-combine dialog to one of its two static handlers, together with the
 * fragment and the clicked view.
 */
package zennonex.si.spletsispos.racun;

import android.view.View;

public final class ZdruziNarociloClickListener implements View.OnClickListener {
    public final int mode;
    public final ZdruziNarociloDialogFragment fragment;

    public ZdruziNarociloClickListener(ZdruziNarociloDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 keeps the order separate; every other mode combines it.
        switch(mode) {
            case 0:
                ZdruziNarociloDialogFragment.onSeparateOrderClick(fragment, view);
                break;
            default:
                ZdruziNarociloDialogFragment.onCombineOrderClick(fragment, view);
                break;
        }
    }
}
