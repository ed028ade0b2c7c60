/*
 * Runs one of two FlikResponseCallback dialog methods as a Runnable: mode 0 shows the failure
 * dialog and every other mode shows the error dialog.
 */
package zennonex.si.spletsispos.racun;

public final class PaymentCreditCardCloseRunnable implements Runnable {
    public final int mode;
    public final FlikResponseCallback callback;

    public PaymentCreditCardCloseRunnable(FlikResponseCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                callback.showFlikFailureDialog();
                break;
            default:
                callback.showFlikErrorDialog();
                break;
        }
    }
}
