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
    public PaymentGotovinaClickListener(PaymentGotovinaFragment paymentGotovinaFragment, int i) {
        this.caseIndex = i;
        this.fragment = paymentGotovinaFragment;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 0 to 4 call lambda$initListeners$6 to $10 in order; every other value calls
        // lambda$initListeners$11. The clicked view is passed on unchanged.
        int i = this.caseIndex;
        if (i == 0) {
            PaymentGotovinaFragment.lambda$initListeners$6(this.fragment, view);
            return;
        } else if (i == 1) {
            PaymentGotovinaFragment.lambda$initListeners$7(this.fragment, view);
            return;
        } else if (i == 2) {
            PaymentGotovinaFragment.lambda$initListeners$8(this.fragment, view);
            return;
        } else if (i == 3) {
            PaymentGotovinaFragment.lambda$initListeners$9(this.fragment, view);
            return;
        } else if (i == 4) {
            PaymentGotovinaFragment.lambda$initListeners$10(this.fragment, view);
            return;
        } else {
            PaymentGotovinaFragment.lambda$initListeners$11(this.fragment, view);
            return;
        }
    }
}
