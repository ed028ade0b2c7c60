/*
 * Asks for confirmation before the Z report's day closing is undone. The menu click builds and
 * shows an ImmersiveDialog with yes and no buttons. The two static methods take a dialog and a
 * button id, and cancelTodaysClosing acts on the fragment held by the listener passed to it.
 */
package zennonex.si.spletsispos.fragments;

import android.content.DialogInterface;
import android.view.MenuItem;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.BlagajnaPos;

/**
 * The Z report's menu item that cancels today's day closing once the user confirms it.
 */
class CancelDayClosingMenuListener implements MenuItem.OnMenuItemClickListener {
    final PorociloZFragment fragment;

    CancelDayClosingMenuListener(PorociloZFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ImmersiveDialog alertDialog = new ImmersiveDialog(fragment.getContext());
        alertDialog.setTitle(R.string.preklic_zakljucka);
        alertDialog.setMessage(fragment.getString(R.string.ali_zelite_prekiniti_zakljucek));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, fragment.getString(android.R.string.yes), new FragmentDialogClickListener(this, 0));

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, fragment.getString(android.R.string.no), new DialogButtonClickListener(0));
        alertDialog.show();
        // Returning false leaves the click unconsumed, so other handlers of the item may still
        // run.
        return false;
    }

    /**
     * The parameters match a dialog click callback with the listener passed first; which is not
     * read.
     */
    static void cancelTodaysClosing(CancelDayClosingMenuListener listener, DialogInterface dialog, int which) {
        // Cancels today's closing for this device and reloads the selected day.
        listener.fragment.dnevnikBO.prekliciDanasnjiZakljucekBlagajne(BlagajnaPos.getFkElektronskeNapraveId());
        listener.fragment.odDateChange(listener.fragment.izbraniDatum);
        // Dismissed only after the cancel and the reload have run.
        dialog.dismiss();
    }

    /**
     * Closes the dialog and changes nothing.
     */
    static void dismissCancelPrompt(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
