package zennonex.si.spletsispos.racun;

/**
 * Dispatches Runnable.run() to a lambda implementation.
 */
public final class RacunRunnableDispatch implements Runnable {
    public final int caseIndex;
    public final Object target;

    public RacunRunnableDispatch(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Each caseIndex expects its own target type, so a mismatched pair throws
        // ClassCastException only when run, not when built. Indexes above 7, and negatives, all
        // fall through to ValuViewFragment.lambda$zaracunajListener$1.
        int i = this.caseIndex;
        if (i == 0) {
            PaymentCreditCardFragment.ReaderCallback.lambda$showErrorDialog$0((PaymentCreditCardFragment.ReaderCallback) this.target);
            return;
        } else if (i == 1) {
            PaymentCreditCardFragment.PaymentCallback.lambda$showErrorDialog$0((PaymentCreditCardFragment.PaymentCallback) this.target);
            return;
        } else if (i == 2) {
            PostavkaRacunaAdapter.lambda$matchInfoHeight$3((PostavkaRacunaAdapter.ViewHolder) this.target);
            return;
        } else if (i == 3) {
            // Case 3 alone needs target to be a String rather than a fragment or callback.
            RacunActivity.UpdateUIListener.lambda$onUpdate$1((String) this.target);
            return;
        } else if (i == 4) {
            RacunFragment.ViewHideListener.lambda$hideView$0((RacunFragment.ViewHideListener) this.target);
            return;
        } else if (i == 5) {
            ValuViewFragment.TimeoutCallback.lambda$showTimeoutDialog$0((ValuViewFragment.TimeoutCallback) this.target);
            return;
        } else if (i == 6) {
            OrderTablesFragment.lambda$hideKeyboard$1((OrderTablesFragment) this.target);
            return;
        } else if (i == 7) {
            RacunActivity.runUiUpdate((RacunActivity) this.target);
            return;
        } else {
            ValuViewFragment.lambda$zaracunajListener$1((ValuViewFragment) this.target);
            return;
        }
    }
}
