/*
 * Routes clicks in the share-invoice chooser to dismissing, sharing by e-mail or sharing a PDF,
 * with the mode set when the listener is attached.
 */
package zennonex.si.spletsispos.racun;

import android.view.View;

public final class ShareInvoiceClickListener implements View.OnClickListener {
    public final int mode;
    public final ShareInvoiceChooseDialogFragment fragment;

    public ShareInvoiceClickListener(ShareInvoiceChooseDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 dismisses and 1 shares by e-mail; any other value shares the PDF, so a new mode
        // needs its own case before the default.
        switch(mode) {
            case 0:
                fragment.onDismissClick(view);
                break;
            case 1:
                fragment.onShareEmailClick(view);
                break;
            default:
                fragment.onSharePdfClick(view);
                break;
        }
    }
}
