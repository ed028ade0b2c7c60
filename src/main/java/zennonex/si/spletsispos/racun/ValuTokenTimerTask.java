package zennonex.si.spletsispos.racun;

import java.util.Date;
import java.util.Locale;
import java.util.TimerTask;

/**
 * Counts down the validity of the VALU token once a second; when it has run out, the timeout dialog
 * is shown.
 */
class ValuTokenTimerTask extends TimerTask {
    final ValuViewFragment fragment;
    final Date tokenValidity;

    ValuTokenTimerTask(ValuViewFragment fragment, Date tokenValidity) {
        this.fragment = fragment;
        this.tokenValidity = tokenValidity;
    }

    @Override
    public void run() {
        long left = (this.tokenValidity.getTime() - System.currentTimeMillis()) / 1000L;
        if (left <= 0) {
            cancel();
            final ValuViewFragment.TimeoutCallback timeout = this.fragment.new TimeoutCallback();
            this.fragment.handler.post(timeout::showTimeoutDialog);
            return;
        }
        // For example 125 seconds left is shown as 02:05.
        final String text = String.format(Locale.ROOT, "%02d:%02d", left / 60, left % 60);
        this.fragment.handler.post(() -> setTimerText(text));
    }

    void setTimerText(String text) {
        if (this.fragment.timerTextView != null) {
            this.fragment.timerTextView.setText(text);
        }
    }
}
