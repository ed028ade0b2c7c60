package zennonex.si.spletsispos.racun;

import java.util.Date;
import java.util.Locale;
import java.util.TimerTask;

/**
 * Counts down the validity of the VALU token once a second; when it has run out, the timeout dialog
 * is shown.
 */
class ValuTokenTimerTask extends TimerTask {
    final ValuViewFragment this$0;
    final Date val$tokenValidity;

    ValuTokenTimerTask(ValuViewFragment fragment, Date tokenValidity) {
        this.this$0 = fragment;
        this.val$tokenValidity = tokenValidity;
    }

    @Override
    public void run() {
        long left = (this.val$tokenValidity.getTime() - System.currentTimeMillis()) / 1000L;
        if (left <= 0) {
            cancel();
            final ValuViewFragment.TimeoutCallback timeout = this.this$0.new TimeoutCallback();
            this.this$0.handler.post(timeout::showTimeoutDialog);
            return;
        }
        // For example 125 seconds left is shown as 02:05.
        final String text = String.format(Locale.ROOT, "%02d:%02d", left / 60, left % 60);
        this.this$0.handler.post(() -> setTimerText(text));
    }

    void setTimerText(String text) {
        if (this.this$0.timerTextView != null) {
            this.this$0.timerTextView.setText(text);
        }
    }
}
