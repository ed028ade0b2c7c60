package zennonex.si.spletsispos.app;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Flutter MethodChannel handler that forwards each incoming call and its Result to one static
 * BlagajnaPos method. The selector given at construction picks the method: 0 handleOpenCall, 1
 * handleCloseCall, 2 handleBalanceCall, and any other value handleStatusCall.
 */
public final class BlagajnaPosMethodCallHandler implements MethodChannel.MethodCallHandler {

    public final int selector;
    /**
     * Passed as the first argument because every target method is static and still needs the
     * instance.
     */
    public final BlagajnaPos pos;

    public BlagajnaPosMethodCallHandler(final BlagajnaPos pos, final int selector) {
        this.selector = selector;
        this.pos = pos;
    }

    @Override
    public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
        switch (this.selector) {
            case 0:
                BlagajnaPos.handleOpenCall(this.pos, call, result);
                break;
            case 1:
                BlagajnaPos.handleCloseCall(this.pos, call, result);
                break;
            case 2:
                BlagajnaPos.handleBalanceCall(this.pos, call, result);
                break;
            default:
                BlagajnaPos.handleStatusCall(this.pos, call, result);
                break;
        }
    }

}
