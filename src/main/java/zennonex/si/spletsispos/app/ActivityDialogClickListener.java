/*
 * A single dialog OnClickListener serves two activity dialogs. The selector fixed at construction
 * decides which static AppBO handler receives the activity, the dialog and the pressed button.
 * Selector 0 goes to onSynchronizeClick; any other value goes to onNovRacunShiftClick.
 */
package zennonex.si.spletsispos.app;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {

    public final int selector;
    public final AppCompatActivity activity;

    public ActivityDialogClickListener(final AppCompatActivity activity, final int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (this.selector) {
            case 0:
                AppBO.onSynchronizeClick(this.activity, dialog, which);
                break;
            default:
                AppBO.onNovRacunShiftClick(this.activity, dialog, which);
                break;
        }
    }

}
