/*
 * Implements four callback interfaces over one shared target object, and each callback casts that
 * target to the type it needs: an OdprtiRacuniFragment for combining orders, a pay button listener
 * for completion, a RacunFragment for the payment result, or a CountDownLatch for ZOI creation. A
 * target of the wrong type throws ClassCastException only when that callback fires.
 */
package zennonex.si.spletsispos.racun;

import java.util.concurrent.CountDownLatch;

import zennonex.si.spletsispos.FiscalPotrdiRacun;
import zennonex.si.spletsispos.app.ActionCallback;

/**
 * Bridges interface callbacks to method references on the enclosing lambda.
 */
public final class RacunCallbackAdapter implements ActionCallback, OdprtiRacuniFragment.ICombineRemoteOrders, FiscalPotrdiRacun.IFiscalOnZoi, RacunActivity.FinishPaymentTask.Result {
    public final Object target;

    public RacunCallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void combineOrdersCompleted(boolean result) {
        if (result) {
            OdprtiRacuniFragment.refreshAfterCombine((OdprtiRacuniFragment) this.target);
        } else {
            OdprtiRacuniFragment.refreshAfterCombineError((OdprtiRacuniFragment) this.target);
        }
    }

    @Override
    public void onComplete() {
        ((PaymentGotovinaFragment.PayButtonClickListener) this.target).resetTocenButtonState();
    }

    @Override
    public void onResult(boolean success) {
        RacunActivity.onFinishPaymentResult((RacunActivity) ((RacunFragment) this.target).getActivity(), success);
    }

    @Override
    public void onZoiCreated(String zoi) {
        // Here target must be a CountDownLatch, released once the ZOI exists.
        ((CountDownLatch) this.target).countDown();
    }
}
