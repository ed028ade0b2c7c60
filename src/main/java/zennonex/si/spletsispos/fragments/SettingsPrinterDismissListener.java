/*
 * Forwards every dismissal of a dialog to the static
 * NastavitevTiskalnikaFragment.doNothingOnDismiss, passing the dialog along, and keeps no state.
 */
package zennonex.si.spletsispos.fragments;

import android.content.DialogInterface;

public final class SettingsPrinterDismissListener implements DialogInterface.OnDismissListener {
    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        NastavitevTiskalnikaFragment.doNothingOnDismiss(dialogInterface);
    }
}
