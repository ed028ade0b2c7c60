package zennonex.si.spletsispos.racun;

import android.view.View;

/**
 * Dispatches View.OnClickListener.onClick() to a lambda implementation.
 */
public final class PaymentOtherClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final PaymentOtherFragment fragment;

    public PaymentOtherClickListener(PaymentOtherFragment paymentOtherFragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = paymentOtherFragment;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 selects handlePaymentClick; any other index runs handlePayedClick with the same
        // fragment and view.
        if (this.caseIndex == 0) {
            this.fragment.handlePaymentClick(view);
        } else {
            this.fragment.handlePayedClick(view);
        }
    }
}
