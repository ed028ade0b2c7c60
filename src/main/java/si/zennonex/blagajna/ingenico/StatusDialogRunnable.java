/*
 * Wraps one dialog update as a Runnable, so it can be posted to a Handler and applied on that
 * handler's thread. UtilsSerial posts it through a handler built on the main looper. The action
 * value chooses which status method, in Utils or UtilsSerial, writes the event message into the
 * dialog.
 */
package si.zennonex.blagajna.ingenico;

import android.app.ProgressDialog;

public final class StatusDialogRunnable implements Runnable { //Runnable that updates the progress dialog as the terminal posts responses
    static final int SET_UTILS_SALE = 0;
    static final int SET_VOID = 1;
    static final int SET_CANCEL = 2;
    static final int SET_CANCEL_SERIAL = 3;
    static final int SET_SALE = 4;
    static final int SET_VOID_SERIAL = 5;
    public final int action;
    public final ProgressDialog dialog;
    public final POSTerminalStatusEventArgs eventArgs;
    public StatusDialogRunnable(ProgressDialog inDialog, POSTerminalStatusEventArgs inArgs, int inAction) {
        action = inAction;
        dialog = inDialog;
        eventArgs = inArgs;
    }
    
    @Override
    public final void run() {
        // Each constant maps to exactly one helper. For example, SET_SALE reaches
        // UtilsSerial.updateSaleStatus, while SET_UTILS_SALE reaches Utils.updateSaleStatus, so
        // the serial and non-serial variants are not interchangeable.
        switch (action) {
            case SET_CANCEL_SERIAL:
                UtilsSerial.updateCancelStatus(dialog, eventArgs);
                break;
            case SET_CANCEL:
                Utils.updateCancelStatus(dialog, eventArgs);
                break;
            case SET_VOID:
                Utils.updateVoidStatus(dialog, eventArgs);
                break;
            case SET_SALE:
                UtilsSerial.updateSaleStatus(dialog, eventArgs);
                break;
            case SET_UTILS_SALE:
                Utils.updateSaleStatus(dialog, eventArgs);
                break;
            // SET_VOID_SERIAL and any unlisted action value both end up here and get the serial
            // void message.
            default:
                UtilsSerial.updateVoidStatus(dialog, eventArgs);
                break;
        }
    }
}
