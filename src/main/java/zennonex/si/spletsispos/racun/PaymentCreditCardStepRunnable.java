package zennonex.si.spletsispos.racun;

public final class PaymentCreditCardStepRunnable implements Runnable {
    public final int mode;
    public final SevenPayTokenCallback fragment;

    public PaymentCreditCardStepRunnable(SevenPayTokenCallback fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // 0 shows the rejected dialog and 1 the failure dialog. Any other value shows the error
        // dialog, so unexpected modes surface as an error.
        switch (mode) {
            case 0:
                fragment.showSevenPayRejectedDialog();
                break;
            case 1:
                fragment.showSevenPayFailureDialog();
                break;
            default:
                fragment.showSevenPayErrorDialog();
                break;
        }
    }
}
