/*
 * Runnable that stores an activity and a case number and, when run, calls one of five static
 * SettingsActivity methods with that activity, chosen by the number.
 */
package zennonex.si.spletsispos.activities;

import android.app.Activity;

public final class ActivityRunnableDispatcher implements Runnable {

    public final Activity activity;
    public final int caseIndex;

    public ActivityRunnableDispatcher(Activity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                SettingsActivity.showDuplikatovHrSuccess(this.activity);
                break;
            case 1:
                SettingsActivity.showDuplikatovHrDone(this.activity);
                break;
            case 2:
                SettingsActivity.showStornacijaFailed(this.activity);
                break;
            case 3:
                SettingsActivity.showStornacijaFailure(this.activity);
                break;
            // Any index other than 0 to 3, including negatives, falls through to the
            // stornacija-completed handler.
            default:
                SettingsActivity.showStornacijaCompleted(this.activity);
        }
    }
}
