package zennonex.si.spletsispos.racun;

public final class PaymentCreditCardUpdateRunnable implements Runnable {
    public final int mode;
    public final VivaWalletResponseCallback fragment;

    public PaymentCreditCardUpdateRunnable(VivaWalletResponseCallback fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Only mode 0 shows the error dialog. All other values show the failure dialog.
        switch (mode) {
            case 0:
                fragment.showVivaWalletErrorDialog();
                break;
            default:
                fragment.showVivaWalletFailureDialog();
                break;
        }
    }
}
