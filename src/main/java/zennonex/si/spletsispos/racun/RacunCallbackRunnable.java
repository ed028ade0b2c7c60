/*
 * Packs one of sixteen deferred callbacks into a single Runnable keyed by mode. Each callback
 * pairs a target object with one argument whose type depends on the mode. Most modes call an
 * instance method on the cast target; modes 4, 8, 9 and 13 call a static method instead and pass
 * target as a parameter. Nothing is checked before casting, so the caller must supply the pair of
 * types that each mode expects.
 */
package zennonex.si.spletsispos.racun;

import android.app.Activity;

import com.velneria.timapi.TimException;

import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.flik.FlikposResponse;
import si.zennonex.blagajna.model.ValuPlacilo;
import si.zennonex.blagajna.sevenpay.SevenPayResponseTrasaction;
import si.zennonex.blagajna.valu.ValuTransaction;
import si.zennonex.blagajna.vivawallet.TransactionResponse;
import si.zennonex.json.RestResponse;

import zennonex.si.spletsispos.FiscalPotrdiRacun;
import zennonex.si.spletsispos.app.WorldlineTimPlugin;

public final class RacunCallbackRunnable implements Runnable {
    public final int mode;
    /**
     * Its runtime type depends on mode, and a mismatch shows up only when run executes, as a
     * ClassCastException.
     */
    public final Object target;
    /**
     * In modes 2, 3 and 5 this is an Activity rather than a data object, while in mode 4 the
     * Activity sits in target.
     */
    public final Object argument;

    public RacunCallbackRunnable(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((FlikResponseCallback) target).showFlikResponseDialog((FlikposResponse) argument);
                break;
            case 1:
                ((VivaWalletResponseCallback) target).showVivaWalletResponseDialog((TransactionResponse) argument);
                break;
            case 2:
                ((PaytenExecuteCallback) target).showPaytenErrorDialog((Activity) argument);
                break;
            case 3:
                ((WorldlineTapOnMobileRequestCallback) target).showRequestError((Activity) argument);
                break;
            case 4:
                // Unlike modes 3 and 5, the Activity is taken from target and the response from
                // argument, and the call is static.
                WorldlineTapOnMobileResponseCallback.showRequestError((Activity) target, (RestResponse) argument);
                break;
            case 5:
                ((WorldlineTapOnMobileResponseCallback) target).showGenericErrorDialog((Activity) argument);
                break;
            case 6:
                ((WorldlineTimRequestCallback) target).showSuccessError((RestResponse) argument);
                break;
            case 7:
                ((WorldlineTimPlugin.TransactionFinishedListener) target).reportTransactionFailure((TimException) argument);
                break;
            case 8:
                ScanRequestCallback.showErrorDialog((ScanRequestCallback) target, (String) argument);
                break;
            case 9:
                // Not a dialog: this passes a search string to the ident search listener.
                IdentSearchListener.runSearchTerm((IdentSearchListener) target, (String) argument);
                break;
            case 10:
                ((ValuTokenTimerTask) target).setTimerText((String) argument);
                break;
            case 11:
                ((ValuStatusHandler) target).showFinalStatusDialog((Integer) argument);
                break;
            case 12:
                ((ValuPaymentStatusTask) target).showFinalTransactionStatus((ValuTransaction) argument);
                break;
            case 13:
                RacunActivity.handleSevenPayResponse((RacunActivity) target, (SevenPayResponseTrasaction) argument);
                break;
            // The target here is a FiscalPotrdiRacun: the receipt goes to the back office.
            case 14:
                ((FiscalPotrdiRacun) target).posljiRacunVZalednoPisarno(((RacunVO) argument).getRacun().getId());
                break;
            // Mode 15 and every other unlisted value treat target as a ValuViewFragment.
            default:
                ((ValuViewFragment) target).showTransactionStatus((ValuPlacilo) argument);
                break;
        }
    }
}
