/*
 * Routes an unlock click for an invoice either to an UnlockCountDownTimer instance method or to
 * OdprtiRacuniFragment's static unlock handler. Both receive the invoice, its dialog and the
 * clicked view.
 */
package zennonex.si.spletsispos.racun;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import si.zennonex.blagajna.ext.RacunVO;

public final class OpenOrdersClickListener implements View.OnClickListener {
    /**
     * Only 0 has its own branch; every other value takes the fragment path.
     */
    public final int mode;
    /**
     * Runtime type must match mode: UnlockCountDownTimer for mode 0, OdprtiRacuniFragment
     * otherwise. A mismatch makes the cast in onClick throw ClassCastException.
     */
    public final Object owner;
    public final RacunVO invoice;
    public final AlertDialog dialog;

    public OpenOrdersClickListener(Object owner, RacunVO invoice, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.invoice = invoice;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ((UnlockCountDownTimer) owner).unlockOnClick(invoice, dialog, view);
                break;
            default:
                // The fragment is passed as the first argument to a static method instead of being
                // the receiver of the call.
                OdprtiRacuniFragment.unlockOnClick((OdprtiRacuniFragment) owner, invoice, dialog, view);
                break;
        }
    }
}
