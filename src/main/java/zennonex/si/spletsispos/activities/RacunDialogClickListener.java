/*
 * Dialog click listener that carries an activity, a RacunBOImpl and a list, and on click passes
 * them with the dialog and button to SettingsActivity's stornacija confirm handler for case 0 or
 * its HR duplicate confirm handler for any other case.
 */
package zennonex.si.spletsispos.activities;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.List;

import zennonex.si.spletsispos.service.bo.RacunBOImpl;

public final class RacunDialogClickListener implements DialogInterface.OnClickListener {

    public final Activity activity;
    public final RacunBOImpl racunBo;
    /**
     * Raw List stored by reference, so both handlers see the same list object the caller built.
     */
    public final List items;
    public final int caseIndex;

    public RacunDialogClickListener(Activity activity, RacunBOImpl racunBo, List items, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.racunBo = racunBo;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.caseIndex) {
            case 0:
                SettingsActivity.onStornacijaConfirm(this.activity, this.racunBo, this.items, dialog, which);
                break;
            default:
                SettingsActivity.onDuplikatovHrConfirm(this.activity, this.racunBo, this.items, dialog, which);
        }
    }
}
