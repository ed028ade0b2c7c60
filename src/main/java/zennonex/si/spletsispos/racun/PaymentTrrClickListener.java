package zennonex.si.spletsispos.racun;

import android.view.View;

/**
 * Dispatches View.OnClickListener.onClick() to a lambda implementation.
 */
public final class PaymentTrrClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final PaymentTrrFragment fragment;

    public PaymentTrrClickListener(PaymentTrrFragment paymentTrrFragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = paymentTrrFragment;
    }

    @Override
    public final void onClick(View view) {
        // 0 runs racunActivity.nextPaymentOrFinish(true) and 1 runs onPaymentClicked. Any other
        // value, negatives included, runs dialogIzberiStranko.
        int i = this.caseIndex;
        if (i == 0) {
            this.fragment.racunActivity.nextPaymentOrFinish(true);
            return;
        } else if (i == 1) {
            this.fragment.onPaymentClicked();
        } else {
            this.fragment.dialogIzberiStranko();
        }
    }
}
