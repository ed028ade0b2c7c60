/*
 * Handles the start call of a tap-on-mobile payment. On success it chains the wait call. On
 * failure it reports the error and shows a dialog. Each failure path calls
 * notifySoftPosBeenProcessed on the fragment before doing anything else.
 */
package zennonex.si.spletsispos.racun;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import si.zennonex.blagajna.ext.DelnoPlaciloVO;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

/**
 * Handles the first tap-on-mobile call. Success here only means the request was started. The
 * outcome comes from the chained wait call handled by WorldlineTapOnMobileResponseCallback.
 */
class WorldlineTapOnMobileRequestCallback implements MethodChannel.Result {
    final PaymentCreditCardFragment fragment;
    /**
     * Partial-payment record passed on to the response stage, which reads its payment-type id when
     * recording a tip.
     */
    final DelnoPlaciloVO dpVO;

    public WorldlineTapOnMobileRequestCallback(final PaymentCreditCardFragment fragment, final DelnoPlaciloVO dpVO) {
        this.fragment = fragment;
        this.dpVO = dpVO;
    }

    @Override // io.flutter.plugin.common.MethodChannel.Result
    public void success(Object result) {
        // The in-progress flag stays set here. WorldlineTapOnMobileResponseCallback clears it when
        // the wait call returns, whatever the result.
        BlagajnaPos.flutterEngineChannel.invokeMethod("waitForWorldlineTapOnMobileResponse", null, new WorldlineTapOnMobileResponseCallback(this));
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        this.fragment.notifySoftPosBeenProcessed();
        Log.e("PaymentCreditCardFragment", "WORLDLINE REQUEST #1 error: " + errorMessage);
        // Reports the code, message and details joined as one comma-separated string.
        SsoZennonexLoginBuilder.sendException(null, String.format("%s, %s, %s", errorCode, errorMessage, errorDetails), false, true);
        // The activity is captured now, before posting. showRequestError then skips the dialog if
        // that activity is null, finishing or destroyed by the time the task runs.
        Activity activity = this.fragment.getActivity();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> showRequestError(activity));
        // Called directly rather than through the handler, unlike the dialog above.
        this.fragment.showManualButtonDelayed();
    }

    @Override // io.flutter.plugin.common.MethodChannel.Result
    public void notImplemented() {
        // Clears the processing state before throwing, so the fragment is not left marked as busy.
        this.fragment.notifySoftPosBeenProcessed();
        throw new RuntimeException("WORLDLINE REQUEST method 'executeWorldlineTapOnMobileRequest' not implemented in Flutter");
    }

    void showRequestError(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(activity);
        builder.setTitle(R.string.worldline_error_dialog_title);
        builder.setMessage(this.fragment.getString(R.string.worldline_error_dialog_tap_on_mobile_faild));
        builder.setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.create().show();
    }
}
