/*
 * Handles a dialog button for two cases chosen by mode. Mode 0 confirms a manual card payment for
 * the DelnoPlaciloVO argument, and any other mode dismisses an ImmersiveDialog.
 */
package zennonex.si.spletsispos.racun;

import android.content.DialogInterface;

import si.zennonex.blagajna.ext.DelnoPlaciloVO;

import zennonex.si.spletsispos.activities.ImmersiveDialog;

public final class RacunDialogClickListener2 implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object argument;

    public RacunDialogClickListener2(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                ((PaymentCreditCardFragment) target).confirmManualPayment((DelnoPlaciloVO) argument, dialog, which);
                break;
            default:
                ((ImmersiveDialog) argument).dismiss();
                break;
        }
    }
}
