package zennonex.si.spletsispos.racun;

import android.view.View;

/**
 * Dispatches View.OnClickListener.onClick() to a lambda implementation.
 */
public final class PaymentGotovinaClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final PaymentGotovinaFragment fragment;

    /**
     * Holding the fragment here keeps it reachable for as long as a view keeps this listener.
     */
    public PaymentGotovinaClickListener(PaymentGotovinaFragment paymentGotovinaFragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = paymentGotovinaFragment;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 0 to 4 call addFiveMoney to addHundredMoney in order; every other value calls
        // goToNextPayment. The clicked view is passed on unchanged.
        int i = this.caseIndex;
        if (i == 0) {
            this.fragment.addFiveMoney(view);
            return;
        } else if (i == 1) {
            this.fragment.addTenMoney(view);
            return;
        } else if (i == 2) {
            this.fragment.addTwentyMoney(view);
            return;
        } else if (i == 3) {
            this.fragment.addFiftyMoney(view);
            return;
        } else if (i == 4) {
            this.fragment.addHundredMoney(view);
            return;
        } else {
            this.fragment.goToNextPayment(view);
            return;
        }
    }
}
