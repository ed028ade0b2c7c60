/*
 * Click handler for the open-daily-closing dialogs that brings MainActivity to the front and asks
 * it to show PorociloZFragment for the first open date. OdjavaBlagajne creates it with mode 0 for
 * the preview button and mode 1 after a failed closing. Both modes currently build the same
 * intent.
 */
package zennonex.si.spletsispos.prijava;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.List;

import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.app.BlagajnaPos;

final class SuccessDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * openDates is expected to hold date strings with at least one element, since onClick reads
     * and casts element 0.
     */
    public SuccessDialogClickListener(OdjavaBlagajne owner, List openDates, int mode) {
        this.owner = owner;
        this.openDates = openDates;
        this.mode = mode;
    }

    private final int mode;
    private final OdjavaBlagajne owner;
    private final List openDates;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Mode 0 is the first dialog's preview button; any other value, as with 1, takes the
        // default branch.
        switch(mode) {
            case 0: {
                Intent myIntent = new Intent(BlagajnaPos.getAppContext(), MainActivity.class);
                // SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity and drops activities
                // above it instead of stacking a new copy.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.putExtra("LAUNCH_FRAGMENT", "PorociloZFragment");
                // The date string is passed unchanged, in the same yyyy-MM-dd form OdjavaBlagajne
                // parsed.
                myIntent.putExtra("Z_FRAGMENT_DATE", (String) openDates.get(0));
                OdjavaBlagajne.getActivity(owner).startActivity(myIntent);
                return;
            }
            default: {
                Intent myIntent = new Intent(BlagajnaPos.getAppContext(), MainActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.putExtra("LAUNCH_FRAGMENT", "PorociloZFragment");
                myIntent.putExtra("Z_FRAGMENT_DATE", (String) openDates.get(0));
                OdjavaBlagajne.getActivity(owner).startActivity(myIntent);
                return;
            }
        }
    }
}
