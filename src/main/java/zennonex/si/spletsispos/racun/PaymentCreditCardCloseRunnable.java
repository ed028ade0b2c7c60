package zennonex.si.spletsispos.racun;

public final class PaymentCreditCardCloseRunnable implements Runnable {
    public final int mode;
    public final FlikResponseCallback fragment;

    public PaymentCreditCardCloseRunnable(FlikResponseCallback fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Mode 0 shows the failure dialog. Every other value shows the error dialog.
        switch (mode) {
            case 0:
                fragment.showFlikFailureDialog();
                break;
            default:
                fragment.showFlikErrorDialog();
                break;
        }
    }
}
