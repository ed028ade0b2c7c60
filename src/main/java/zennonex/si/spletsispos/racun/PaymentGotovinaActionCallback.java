package zennonex.si.spletsispos.racun;

import zennonex.si.spletsispos.app.ActionCallback;

/**
 * Bridges interface callbacks to method references on the enclosing lambda.
 */
public final class PaymentGotovinaActionCallback implements ActionCallback {
    public final int caseIndex;
    public final PaymentGotovinaFragment.PayButtonClickListener target;

    public PaymentGotovinaActionCallback(PaymentGotovinaFragment.PayButtonClickListener listener, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = listener;
    }

    @Override
    public final void onComplete() {
        // 0 runs enableTocenButton; every other value, negatives included, runs
        // resetTocenButtonState on the same listener.
        int i = this.caseIndex;
        if (i == 0) {
            this.target.enableTocenButton();
        } else {
            this.target.resetTocenButtonState();
        }
    }
}
