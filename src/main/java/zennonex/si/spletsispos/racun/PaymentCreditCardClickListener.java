/*
 * Sends a click to PaymentCreditCardFragment. Mode 0 goes to the payment button handler and any
 * other mode to the next-payment handler; both receive the clicked view.
 */
package zennonex.si.spletsispos.racun;

import android.view.View;

public final class PaymentCreditCardClickListener implements View.OnClickListener {
    /**
     * Only 0 has its own branch.
     */
    public final int mode;
    public final PaymentCreditCardFragment fragment;

    public PaymentCreditCardClickListener(PaymentCreditCardFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                fragment.onPaymentButtonClick(view);
                break;
            default:
                fragment.nextPaymentClick(view);
                break;
        }
    }
}
