package zennonex.si.spletsispos.racun;

/**
 * One Runnable serving several RacunFragment actions, where mode picks the static method to run.
 * Every mode outside 0–7 opens the split payment fragment.
 */
public final class RacunFragmentRunnable implements Runnable {
    public final int mode;
    public final RacunFragment fragment;

    /**
     * The mode is fixed here. Reuse a new instance for each different action.
     */
    public RacunFragmentRunnable(RacunFragment f, int i) {
        this.mode = i;
        this.fragment = f;
    }

    @Override
    public final void run() {
        switch(mode) {
            case 0:
                fragment.clearOrderDirty();
                break;
            case 1:
                RacunFragment.flikPaymentStart(fragment);
                break;
            case 2:
                RacunFragment.cashPaymentStart(fragment);
                break;
            case 3:
                RacunFragment.hideCheckMark(fragment);
                break;
            case 4:
                RacunFragment.splitPaymentSelected(fragment);
                break;
            case 5:
                RacunFragment.bankCardPaymentStart(fragment);
                break;
            case 6:
                RacunFragment.cashRefundPayment(fragment);
                break;
            case 7:
                RacunFragment.cashPaymentClick(fragment);
                break;
            default:
                RacunFragment.openSplitPaymentFragment(fragment);
                break;
        }
    }
}
