/*
 * Runs one of four alert methods on a BesteronPaymentResponseCallback, picked by the index fixed
 * at construction, wherever a Runnable is expected.
 */
package zennonex.si.spletsispos.racun;

/**
 * Lambda factory replacement with ordinal-based switch.
 */
public final class PaymentCreditCardRunnable implements Runnable {
    public final int caseIndex;
    public final BesteronPaymentResponseCallback callback;

    public PaymentCreditCardRunnable(BesteronPaymentResponseCallback callback, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // 0, 1 and 2 show the error, failure and retry alerts, and any other value shows the
        // timeout alert.
        int i = this.caseIndex;
        if (i == 0) {
            this.callback.showErrorAlert();
            return;
        } else if (i == 1) {
            this.callback.showFailureAlert();
            return;
        } else if (i == 2) {
            this.callback.showRetryAlert();
            return;
        } else {
            this.callback.showTimeoutAlert();
            return;
        }
    }
}
