/*
 * Receives the result of the first Besteron call on the Flutter channel. On success it chains the
 * waitForBesteronResponse call with the same argument map and hands the outcome to
 * BesteronPaymentResponseCallback. A failure at this stage shows a single terminal-failed alert
 * posted to the main looper.
 */
package zennonex.si.spletsispos.racun;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.BlagajnaPos;

class BesteronRequestCallback implements MethodChannel.Result {
    final PaymentCreditCardFragment fragment;
    /**
     * Argument map from the request. It is sent again unchanged with the wait call.
     */
    final Map paytenRequestArguments;

    public BesteronRequestCallback(final PaymentCreditCardFragment fragment, final Map paytenRequestArguments) {
        this.fragment = fragment;
        this.paytenRequestArguments = paytenRequestArguments;
    }

    @Override // io.flutter.plugin.common.MethodChannel.Result
    public void success(Object result) {
        // The request's success value is passed along so BesteronPaymentResponseCallback can log it
        // if the wait fails.
        BlagajnaPos.flutterEngineChannel.invokeMethod("waitForBesteronResponse", this.paytenRequestArguments, new BesteronPaymentResponseCallback(this, result));
    }

    @Override // io.flutter.plugin.common.MethodChannel.Result
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        // Only the error message is logged. The code and details are not recorded.
        Log.e("PaymentCreditCardFragment", "PAYTEN REQUEST success: " + errorMessage);
        new Handler(Looper.getMainLooper()).post(() -> showErrorDialog());
    }

    @Override // io.flutter.plugin.common.MethodChannel.Result
    public void notImplemented() {
        // Throws instead of showing a dialog, so no alert appears in this case.
        throw new RuntimeException("BESTERON REQUEST method 'executePaytenRequest' not implemented in Flutter");
    }

    void showErrorDialog() {
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.fragment.getActivity());
        builder.setTitle(R.string.besteron_title);
        builder.setMessage(this.fragment.getString(R.string.besteron_terminal_faild));
        builder.setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.create().show();
    }
}
