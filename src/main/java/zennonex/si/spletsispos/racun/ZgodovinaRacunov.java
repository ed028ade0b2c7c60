/*
 * Drives the receipt-history dialogs for an activity: prikaziOdjavaDialog asks the user whether to
 * continue and calls pridobiPodatke on Next. The completion dialog either offers to open
 * RacunListActivity through the static showRacunList entry, or just asks for confirmation when the
 * result was not done.
 */
package zennonex.si.spletsispos.racun;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.pregled.RacunListActivity;

public class ZgodovinaRacunov {

    /**
     * Used for every dialog, string lookup and activity start.
     */
    private final Activity activity;
    private ProgressDialog barProgressDialog;

    public ZgodovinaRacunov(Activity activity){
        this.activity = activity;
    }

    private void setProgressMessage(String progressMsg) {
        barProgressDialog.setMessage(activity.getString(R.string.racun_history_progress_dialog));
    }

    public void pridobiPodatke() {
    }

    private void dismissProgressDialog(boolean messageShow) {
        barProgressDialog.dismiss();
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(activity);
        builder.setTitle(R.string.racun_history_information);
        // messageShow picks the outcome: true shows the done message with an Open button that
        // launches the receipt list, and false shows the not-done message with a confirm button
        // whose handler is empty.
        if(messageShow) {
            builder.setMessage(R.string.racun_history_progress_is_done);
            builder.setPositiveButton(R.string.btn_open, (dialog, which) -> showRacunList(this));
        } else {
            builder.setMessage(R.string.racun_history_progress_is_not_done);
            builder.setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
            });
        }
        builder.show();
    }

    private void prikaziSeznamRacunov() {
        Intent intent = new Intent(activity, RacunListActivity.class);
        intent.putExtra("CLEAR_CACHE", Boolean.TRUE);
        activity.startActivity(intent);
    }

    public static void showRacunList(ZgodovinaRacunov racunov) {
        racunov.prikaziSeznamRacunov();
    }

    public void prikaziOdjavaDialog() {
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(activity);
        builder.setTitle(R.string.racun_history_information);
        builder.setMessage(activity.getString(R.string.racun_history_is_download));
        // Cancel only dismisses; nothing is fetched.
        builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(R.string.btn_next, (dialog, which) -> pridobiPodatke());
        builder.show();
    }
}
