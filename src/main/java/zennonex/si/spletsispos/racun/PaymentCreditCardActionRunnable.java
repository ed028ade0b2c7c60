/*
 * Wraps one of five PaymentCreditCardFragment steps of a card-terminal payment as a Runnable, so
 * code that takes a Runnable can run it. The steps are success handling, the error dialog, showing
 * or hiding the manual button, and waiting.
 */
package zennonex.si.spletsispos.racun;

public final class PaymentCreditCardActionRunnable implements Runnable {
    public final int mode;
    public final PaymentCreditCardFragment fragment;

    public PaymentCreditCardActionRunnable(PaymentCreditCardFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                fragment.handlePosSuccess();
                break;
            case 1:
                fragment.showPosErrorDialog();
                break;
            case 2:
                fragment.showManualButton();
                break;
            case 3:
                fragment.hideManualButton();
                break;
            // Mode 4 and every unlisted value run waitForPosSleep.
            default:
                fragment.waitForPosSleep();
                break;
        }
    }
}
