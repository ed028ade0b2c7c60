/*
 * Forwards each status event that the terminal raises during a transaction to a sale-status
 * poster, along with the handler and progress dialog given at construction. The kind value picks
 * the route: POST_SALE_STATUS goes to Utils, and every other value goes to UtilsSerial.
 */
package si.zennonex.blagajna.ingenico;

import android.app.ProgressDialog;
import android.os.Handler;

public final class PosTerminalEventListener implements POSTerminalEvent { // this class will receive status updates from the terminal, while it is performing a transaction
    static final int POST_SALE_STATUS = 0;
    static final int POST_SALE_STATUS_SERIAL = 1;
    public final Handler handler;
    public final int kind;
    public final ProgressDialog dialog;
    public PosTerminalEventListener(Handler inHandler, ProgressDialog inDialog, int inKind) {
        kind = inKind;
        handler = inHandler;
        dialog = inDialog;
    }

    @Override
    public final void onEvent(POSTerminalStatusEventArgs eventArgs) {
        switch (kind) {
            case POST_SALE_STATUS:
                Utils.postSaleStatus(handler, dialog, eventArgs);
                break;
            // Any kind other than 0 lands here, so POST_SALE_STATUS_SERIAL and any unknown value
            // share the UtilsSerial path.
            default:
                UtilsSerial.postSaleStatus(handler, dialog, eventArgs);
                break;
        }
    }
    
}
