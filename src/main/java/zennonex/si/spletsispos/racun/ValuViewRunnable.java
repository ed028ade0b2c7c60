/*
 * Shows one of two dialogs on a ValuViewWebhookCallback, wrapped as a Runnable so the call can be
 * posted to run later.
 */
package zennonex.si.spletsispos.racun;

public final class ValuViewRunnable implements Runnable {
    public final int mode;
    public final ValuViewWebhookCallback callback;

    public ValuViewRunnable(ValuViewWebhookCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Mode 0 shows the webhook error dialog; any other value shows the cancelled dialog.
        switch(mode) {
            case 0:
                callback.showWebhookErrorDialog();
                break;
            default:
                callback.showWebhookCancelledDialog();
                break;
        }
    }
}
