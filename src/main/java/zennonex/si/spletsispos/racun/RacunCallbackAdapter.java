package zennonex.si.spletsispos.racun;

import java.util.concurrent.CountDownLatch;

import zennonex.si.spletsispos.FiscalPotrdiRacun;
import zennonex.si.spletsispos.app.ActionCallback;

/**
 * Bridges interface callbacks to method references on the enclosing lambda.
 */
public final class RacunCallbackAdapter implements ActionCallback, OdprtiRacuniFragment.ICombineRemoteOrders, FiscalPotrdiRacun.IFiscalOnZoi, RacunActivity.FinishPaymentTask.Result {
    /**
     * Each callback casts target to a different type. An instance therefore serves only the
     * callback whose type matches, and any other call throws ClassCastException.
     */
    public final Object target;

    public RacunCallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void combineOrdersCompleted(boolean z) {
        OdprtiRacuniFragment.lambda$combineOrders$11((OdprtiRacuniFragment) this.target, z);
    }

    @Override
    public void onComplete() {
        PaymentGotovinaFragment.PaymentRunnable.lambda$run$1((PaymentGotovinaFragment.PaymentRunnable) this.target);
    }

    @Override
    public void onResult(boolean z) {
        RacunFragment.lambda$onActivityCreated$5((RacunFragment) this.target, z);
    }

    @Override
    public void onZoiCreated(String str) {
        // Here target must be a CountDownLatch, released with the string received.
        RacunActivity.releaseLatchOnZoi((CountDownLatch) this.target, str);
    }
}
