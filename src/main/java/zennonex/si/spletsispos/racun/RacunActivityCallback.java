/*
 * Serves RacunActivity in two roles. It handles calls on a Flutter method channel and receives the
 * outcome of FinishPaymentTask. The outcome is passed to RacunActivity's static handler together
 * with the stored activity.
 */
package zennonex.si.spletsispos.racun;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class RacunActivityCallback implements MethodChannel.MethodCallHandler, RacunActivity.FinishPaymentTask.Result {
    /**
     * The mode only picks a switch branch, and both branches give the same answer.
     */
    public final int mode;
    public final RacunActivity activity;

    public RacunActivityCallback(RacunActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // The sale screen holds no method of either channel: every call is answered notImplemented.
        switch (this.mode) {
            case 0:
                result.notImplemented();
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    @Override
    public void onResult(boolean success) {
        RacunActivity.onFinishPaymentResult(this.activity, success);
    }

}
