package zennonex.si.spletsispos.racun;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionResponse;

import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.service.bo.RacunBO;

/**
 * Runnable that forwards to one of several RacunActivity/RacunFragment actions,
 * chosen by the selector.
 */
public final class RacunDispatchRunnable implements Runnable {
    /**
     * Selectors 0 to 2 pick a RacunActivity action. Every other value, negatives included, applies
     * layout params on a RacunFragment.
     */
    public final int selector;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Payloads come first and the selector last. Types are not checked here. A mismatch with the
     * chosen branch's casts fails only when run() executes.
     */
    public RacunDispatchRunnable(Object first, Object second, Object third, int selector) {
        this.selector = selector;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                RacunActivity.TransactionFinishedListener.handleTransactionResult(
                        (RacunActivity.TransactionFinishedListener) first,
                        (TransactionResponse) second, (TimException) third);
                break;
            case 1:
                RacunActivity.handleRacunResult((RacunVO) first,
                        (String) second, (RacunBO) third);
                break;
            case 2:
                RacunActivity.showMessage((Context) first,
                        (Integer) second, (String) third);
                break;
            default:
                RacunFragment.applyLayoutParams((RacunFragment) first,
                        (FrameLayout.LayoutParams) second, (View) third);
                break;
        }
    }
}
