package zennonex.si.spletsispos.racun;

/**
 * Lambda factory replacement with ordinal-based switch.
 */
public final class PaymentCreditCardRunnable implements Runnable {
    public final int caseIndex;
    /**
     * Despite its name this holds the TransactionCallback passed in, not a fragment.
     */
    public final PaymentCreditCardFragment.PaymentCallback.TransactionCallback fragment;

    public PaymentCreditCardRunnable(PaymentCreditCardFragment.PaymentCallback.TransactionCallback callback, int i) {
        this.caseIndex = i;
        this.fragment = callback;
    }

    @Override
    public final void run() {
        // 0 is the error alert, 1 failure and 2 retry; every other value, negatives included,
        // shows the timeout alert.
        int i = this.caseIndex;
        if (i == 0) {
            PaymentCreditCardFragment.PaymentCallback.TransactionCallback.lambda$showErrorAlert$2(this.fragment);
            return;
        } else if (i == 1) {
            PaymentCreditCardFragment.PaymentCallback.TransactionCallback.lambda$showFailureAlert$1(this.fragment);
            return;
        } else if (i == 2) {
            PaymentCreditCardFragment.PaymentCallback.TransactionCallback.lambda$showRetryAlert$3(this.fragment);
            return;
        } else {
            PaymentCreditCardFragment.PaymentCallback.TransactionCallback.lambda$showTimeoutAlert$0(this.fragment);
            return;
        }
    }
}
