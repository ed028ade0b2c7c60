/*
 * Lets one listener class serve four buttons of OpenInvoiceChooseDialogFragment. Mode 0 cancels, 1
 * dismisses, 2 saves the order and any other value deletes the order; each handler receives the
 * clicked view.
 */
package zennonex.si.spletsispos.racun;

import android.view.View;

public final class OpenInvoiceChooseClickListener implements View.OnClickListener {
    public final int mode;
    public final OpenInvoiceChooseDialogFragment fragment;

    public OpenInvoiceChooseClickListener(OpenInvoiceChooseDialogFragment fragment, int mode) {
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
                fragment.onDismissClick(view);
                break;
            case 2:
                fragment.onSaveOrderClick(view);
                break;
            // Any unrecognised mode ends here, so a wrong mode number reaches the delete-order
            // handler rather than doing nothing.
            default:
                fragment.onDeleteOrderClick(view);
                break;
        }
    }
}
