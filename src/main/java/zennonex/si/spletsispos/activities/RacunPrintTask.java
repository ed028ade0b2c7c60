/*
 * Runnable that bundles a list, a RacunBOImpl, an activity and a progress dialog and, when run,
 * starts SettingsActivity's stornacija worker or its HR duplicate worker with them.
 */
package zennonex.si.spletsispos.activities;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.List;

import zennonex.si.spletsispos.service.bo.RacunBOImpl;

public final class RacunPrintTask implements Runnable {

    public final List items;
    public final RacunBOImpl racunBo;
    public final ProgressDialog progressDialog;
    public final Activity activity;
    public final int caseIndex;

    /**
     * The two constructors differ only in parameter order: activity before progress dialog fixes
     * case 0 (stornacija), progress dialog before activity fixes case 1 (HR duplicates).
     */
    public RacunPrintTask(List items, RacunBOImpl racunBo, Activity activity, ProgressDialog progressDialog) {
        this.caseIndex = 0;
        this.items = items;
        this.racunBo = racunBo;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * Swapping the last two arguments at a call site compiles against the other constructor and so
     * changes which worker runs.
     */
    public RacunPrintTask(List items, RacunBOImpl racunBo, ProgressDialog progressDialog, Activity activity) {
        this.caseIndex = 1;
        this.items = items;
        this.racunBo = racunBo;
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                SettingsActivity.runStornacijaWorker(this.items, this.racunBo, this.activity, this.progressDialog);
                break;
            default:
                SettingsActivity.runDuplikatovHrWorker(this.items, this.racunBo, this.activity, this.progressDialog);
        }
    }
}
