package zennonex.si.spletsispos.racun;

import zennonex.si.spletsispos.app.BlagajnaPos;

/**
 * Dispatches Runnable.run() to a lambda implementation.
 */
public final class RacunRunnableDispatch implements Runnable {
    public final int caseIndex;
    public final Object target;

    public RacunRunnableDispatch(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void run() {
        // Each caseIndex expects its own target type, so a mismatched pair throws
        // ClassCastException only when run, not when built. Indexes above 7, and negatives, all
        // fall through to ValuViewFragment.zaracunajListener.
        int i = this.caseIndex;
        if (i == 0) {
            ((PaymentCreditCardFragment) this.target).showPosErrorDialog();
            return;
        } else if (i == 1) {
            ((PaymentCreditCardFragment) this.target).showPosErrorDialog();
            return;
        } else if (i == 2) {
            PostavkaRacunaAdapter.matchInfoHeight((PostavkaRacunaAdapter.ViewHolder) this.target);
            return;
        } else if (i == 3) {
            // Case 3 alone needs target to be a String: a terminal status line, sent to the Flutter side
            // as the TIM listener does.
            ((BlagajnaPos) BlagajnaPos.getAppContext()).nativeEventSink.success("tim/ui-msg:" + this.target);
            return;
        } else if (i == 4) {
            CheckMarkAnimationCallback.hideView((CheckMarkAnimationCallback) this.target);
            return;
        } else if (i == 5) {
            ((ValuViewFragment.TimeoutCallback) this.target).showTimeoutDialog();
            return;
        } else if (i == 6) {
            ((OrderTablesFragment) this.target).hideKeyboard();
            return;
        } else if (i == 7) {
            ((RacunActivity) this.target).recalculateRacun();
            return;
        } else {
            ((ValuViewFragment) this.target).zaracunajListener();
            return;
        }
    }
}
