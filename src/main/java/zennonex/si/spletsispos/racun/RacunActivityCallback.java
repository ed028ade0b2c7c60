package zennonex.si.spletsispos.racun;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Routes Flutter method calls and payment-finish results back to RacunActivity.
 */
public final class RacunActivityCallback implements MethodChannel.MethodCallHandler, RacunActivity.FinishPaymentTask.Result {
    public final int mode;
    public final RacunActivity activity;

    public RacunActivityCallback(RacunActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Mode 0 goes to the primary handler, and any other value goes to the secondary handler.
        switch (this.mode) {
            case 0:
                RacunActivity.handlePrimaryMethodCall(this.activity, call, result);
                break;
            default:
                RacunActivity.handleSecondaryMethodCall(this.activity, call, result);
                break;
        }
    }

    @Override
    public void onResult(boolean success) {
        RacunActivity.onFinishPaymentResult(this.activity, success);
    }

}
