/*
 * Runs the countdown that keeps the unlock button of OdprtiRacuniFragment.showUnlockDialog
 * disabled, showing the remaining seconds on each tick. When the countdown ends, it enables the
 * button and attaches an unlock action that matches the fragment's own unlockOnClickBody.
 */
package zennonex.si.spletsispos.racun;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import si.zennonex.blagajna.ext.RacunVO;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;

class UnlockCountDownTimer extends CountDownTimer {
    final OdprtiRacuniFragment fragment;
    final TextView tvCountdown;
    final Button btnUnlock;
    final RacunVO selectedRacunVO;
    final AlertDialog dialog;

    public UnlockCountDownTimer(OdprtiRacuniFragment fragment, long millisInFuture, long countDownInterval, TextView tvCountdown, Button btnUnlock, RacunVO selectedRacunVO, AlertDialog dialog) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.tvCountdown = tvCountdown;
        this.btnUnlock = btnUnlock;
        this.selectedRacunVO = selectedRacunVO;
        this.dialog = dialog;
    }

    /**
     * A local order is set to "open" in the database and the list is updated only if a row
     * changed. A remote order is fetched with forceUnlock after the click counter is raised,
     * because the fetch's reply lowers it.
     */
    void unlockOnClick(RacunVO rv, AlertDialog d, View viewclick) {
        if (!rv.isRemoteOrder()) {
            boolean changed = ((RacunBOImpl) fragment.racunBO).updateOrderSetState(rv.getRacun().getOrderNumber(), "open");
            if (changed) {
                fragment.changeServerOrderState(rv.getRacun().getOrderNumber(), "open", null, null, null, null);
            }
        } else {
            OdprtiRacuniFragment.getClickItemCounter(fragment).incrementAndGet();
            OdprtiRacuniFragment.forceGetOrder(fragment, rv);
        }
        d.dismiss();
    }

    @Override  // android.os.CountDownTimer
    public void onFinish() {
        this.tvCountdown.setText("");
        this.btnUnlock.setEnabled(true);
        this.btnUnlock.setOnClickListener(v -> unlockOnClick(this.selectedRacunVO, this.dialog, v));
    }

    @Override  // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
        // Remaining time is truncated to whole seconds, so 4700 ms shows as 4.
        int seconds = (int)(millisUntilFinished / 1000L);
        this.tvCountdown.setText(fragment.getString(R.string.order_unlock_info, String.valueOf(seconds)));
    }
}
