/*
 * Forwards a click to one of three IzberiStrankoDialog actions, picked by the mode fixed at
 * construction.
 */
package zennonex.si.spletsispos.racun;

import android.view.View;

public final class IzberiStrankoClickListener implements View.OnClickListener {
    public final int mode;
    public final IzberiStrankoDialog dialog;

    public IzberiStrankoClickListener(IzberiStrankoDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 confirms and 1 cancels; any other value clears the fields, so an unexpected mode
        // falls through to clearing.
        switch(mode) {
            case 0:
                dialog.confirmSelection(view);
                break;
            case 1:
                dialog.cancelSelection(view);
                break;
            default:
                dialog.clearFields(view);
                break;
        }
    }
}
