/*
 * Maps three buttons of OptionsNarociloDialogFragment to its handlers by mode: 0 cancels, 1 prints
 * the order and any other value prints the combined order.
 */
package zennonex.si.spletsispos.racun;

import android.view.View;

public final class OptionsNarociloClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; one fragment can own several listeners that differ only in this
     * value.
     */
    public final int mode;
    public final OptionsNarociloDialogFragment fragment;

    public OptionsNarociloClickListener(OptionsNarociloDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                fragment.onCancelClick(view);
                break;
            case 1:
                fragment.onPrintOrderClick(view);
                break;
            default:
                fragment.onPrintCombinedClick(view);
                break;
        }
    }
}
