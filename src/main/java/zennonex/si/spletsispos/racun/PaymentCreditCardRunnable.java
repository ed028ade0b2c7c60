package zennonex.si.spletsispos.racun;

/**
 * Lambda factory replacement with ordinal-based switch.
 */
public final class PaymentCreditCardRunnable implements Runnable {
    public final int caseIndex;
    /**
     * Despite its name this holds the TransactionCallback passed in, not a fragment.
     */
    public final BesteronPaymentResponseCallback fragment;

    public PaymentCreditCardRunnable(BesteronPaymentResponseCallback callback, int i) {
        this.caseIndex = i;
        this.fragment = callback;
    }

    @Override
    public final void run() {
        // 0 is the error alert, 1 failure and 2 retry; every other value, negatives included,
        // shows the timeout alert.
        int i = this.caseIndex;
        if (i == 0) {
            this.fragment.showErrorAlert();
            return;
        } else if (i == 1) {
            this.fragment.showFailureAlert();
            return;
        } else if (i == 2) {
            this.fragment.showRetryAlert();
            return;
        } else {
            this.fragment.showTimeoutAlert();
            return;
        }
    }
}
