/*
 * Runs one of two VivaWalletResponseCallback dialog methods as a Runnable. The order is the
 * reverse of the Flik runnable: here mode 0 shows the error dialog and every other mode shows the
 * failure dialog.
 */
package zennonex.si.spletsispos.racun;

public final class PaymentCreditCardUpdateRunnable implements Runnable {
    public final int mode;
    public final VivaWalletResponseCallback callback;

    public PaymentCreditCardUpdateRunnable(VivaWalletResponseCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                callback.showVivaWalletErrorDialog();
                break;
            default:
                callback.showVivaWalletFailureDialog();
                break;
        }
    }
}
