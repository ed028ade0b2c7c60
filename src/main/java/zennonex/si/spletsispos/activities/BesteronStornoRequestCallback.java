/*
 * Handles the reply to the first Flutter channel call of a Besteron storno and holds the state
 * both steps share: the StornoActivity, the request arguments, the isRefund flag and the
 * DelnoPlaciloVO. On success it ignores the result and invokes waitForBesteronResponse with the
 * same arguments, handing itself to a new BesteronResponseCallback. On a channel error it posts a
 * runnable with code 6 to the main looper unless the activity is finishing or destroyed.
 */
package zennonex.si.spletsispos.activities;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import si.zennonex.blagajna.ext.DelnoPlaciloVO;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;

/**
 * First step of a Besteron storno. A successful start does not finish the storno. It only triggers a
 * second call that waits for the terminal's result.
 */
class BesteronStornoRequestCallback implements MethodChannel.Result {
    final StornoActivity activity;
    /**
     * Reused unchanged as the arguments of the second channel call.
     */
    final Map requestArguments;
    final boolean isRefund;
    final DelnoPlaciloVO vo;

    public BesteronStornoRequestCallback(StornoActivity activity, Map requestArguments, boolean isRefund, DelnoPlaciloVO vo) {
        this.activity = activity;
        this.requestArguments = requestArguments;
        this.isRefund = isRefund;
        this.vo = vo;
    }

    @Override
    public void success(Object result) {
        // BlagajnaPos.flutterEngineChannel must already be set when the first call succeeds.
        BlagajnaPos.flutterEngineChannel.invokeMethod("waitForBesteronResponse", requestArguments, new BesteronResponseCallback(this));
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        Log.e("PaymentCreditCardFragment", "PAYTEN REQUEST success: " + errorMessage);
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, 6));
    }

    @Override
    public void notImplemented() {
        throw new RuntimeException("BESTERON REQUEST method 'executePaytenRequest' not implemented in Flutter");
    }


    /**
     * Only dismisses the clicked dialog.
     */
    static void dismissPaytenErrorDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Uses dispatcher code 19 and the activity as context, so it must run on the main thread.
     */
    void showPaytenErrorDialog() {
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(activity);
        builder.setTitle(R.string.payment_payten_error_title);
        builder.setMessage(activity.getString(R.string.payment_payten_error_message));
        builder.setPositiveButton("OK", new DialogClickDispatcher(19));
        builder.create().show();
    }

}
