/*
 * Runs one of two UI side effects chosen by an integer code, so the choice can be posted later as
 * a plain Runnable.
 */
package si.zennonex.lang;

import zennonex.si.spletsispos.app.ToastUtil;

public final class ActionRunnable implements Runnable {
    public final int action;


    public ActionRunnable(int action) {
        this.action = action;
    }

    private final void doNothing() {
    }

    @Override
    public final void run() {
        // Code 0 shows the launcher screen, code 1 plays a beep, and any other code does nothing.
        switch (action) {
            case 0:
                SubscriptionCheckWorker.launchAppScreen();
                break;
            case 1:
                ToastUtil.playBeep();
                break;
            default:
                break;
        }
    }
}
