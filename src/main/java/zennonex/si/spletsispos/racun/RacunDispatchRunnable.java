package zennonex.si.spletsispos.racun;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionResponse;

import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.service.bo.RacunBO;

import zennonex.si.spletsispos.app.WorldlineTimPlugin;

/**
 * Runnable that forwards to one of several RacunActivity/RacunFragment actions,
 * chosen by the selector.
 */
public final class RacunDispatchRunnable implements Runnable {
    /**
     * 0 hands a TIM transaction result to its listener, 1 stores a receipt's title, 2 shows a
     * message. Every other value, negatives included, applies layout params on a RacunFragment.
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
                // As TransactionFinishedListener.transactionCompleted: a response, or the failure.
                if (second != null) {
                    ((WorldlineTimPlugin.TransactionFinishedListener) first).dispatchTransactionResponse((TransactionResponse) second);
                } else {
                    ((WorldlineTimPlugin.TransactionFinishedListener) first).reportTransactionFailure((TimException) third);
                }
                break;
            case 1:
                ((RacunBO) third).shraniNaslovRacuna(((RacunVO) first).getRacun().getId(), (String) second);
                break;
            case 2:
                Toast.makeText((Context) first, ((Context) first).getString((Integer) second, (String) third), Toast.LENGTH_LONG).show();
                break;
            default:
                ((RacunFragment) first).applyLayoutParams((FrameLayout.LayoutParams) second, (View) third);
                break;
        }
    }
}
