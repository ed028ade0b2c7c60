/*
 * Packs several RacunFragment actions into a Runnable so they can be posted and run later. Most
 * modes start a single payment, passing a payment type code, a label string resource and a Boolean
 * flag.
 */
package zennonex.si.spletsispos.racun;

import android.preference.PreferenceManager;
import android.view.View;

import si.zennonex.blagajna.ext.VrstaPlacilaE;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;

/**
 * One Runnable serving several RacunFragment actions, where mode picks the action to run.
 * Every mode outside 0–7 opens the split payment fragment.
 */
public final class RacunFragmentRunnable implements Runnable {
    public final int mode;
    public final RacunFragment fragment;

    public RacunFragmentRunnable(RacunFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Mode 0 only clears the order's dirty state. Modes 2, 6 and 7 make the identical cash
        // payment call.
        switch(mode) {
            case 0:
                fragment.clearOrderDirty();
                break;
            case 1:
                // Mode 1 uses the FLIKPOS type with the student_placilo label and the flag false.
                fragment.startSinglePaymentProcess(VrstaPlacilaE.FLIKPOS.getValue(), R.string.student_placilo, Boolean.FALSE);
                break;
            case 2:
                fragment.startSinglePaymentProcess(VrstaPlacilaE.GOTOVINA.getValue(), R.string.pay_type_cash, Boolean.FALSE);
                break;
            case 3:
                // Mode 3 hides the check mark view and starts no payment.
                fragment.checkMark.setVisibility(View.GONE);
                break;
            case 4:
                fragment.izberiPlaciloRazdeljenoPlacilo();
                break;
            case 5:
                // Mode 5 reads the default shared preferences when it runs. If AppBO.imamoTermina
                // returns true it pays by credit card, otherwise it uses the split-payment type.
                // It is the only mode that passes true as the flag.
                fragment.startSinglePaymentProcess(AppBO.imamoTermina(PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext()))
                        ? VrstaPlacilaE.CREDIT_CARD.getValue() : VrstaPlacilaE.RAZDELJENO_PLACILO.getValue(), R.string.student_placilo, Boolean.TRUE);
                break;
            case 6:
                fragment.startSinglePaymentProcess(VrstaPlacilaE.GOTOVINA.getValue(), R.string.pay_type_cash, Boolean.FALSE);
                break;
            case 7:
                fragment.startSinglePaymentProcess(VrstaPlacilaE.GOTOVINA.getValue(), R.string.pay_type_cash, Boolean.FALSE);
                break;
            default:
                fragment.openSplitPaymentFragment();
                break;
        }
    }
}
