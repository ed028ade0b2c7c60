/*
 * Runs one of three SevenPayTokenCallback dialog methods as a Runnable: mode 0 shows the rejected
 * dialog, 1 the failure dialog and any other value the error dialog.
 */
package zennonex.si.spletsispos.racun;

public final class PaymentCreditCardStepRunnable implements Runnable {
    public final int mode;
    public final SevenPayTokenCallback callback;

    public PaymentCreditCardStepRunnable(SevenPayTokenCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                callback.showSevenPayRejectedDialog();
                break;
            case 1:
                callback.showSevenPayFailureDialog();
                break;
            // The error dialog is the fallback, so an unknown mode shows it.
            default:
                callback.showSevenPayErrorDialog();
                break;
        }
    }
}
