/*
 * Finishes a tap-on-mobile payment by interpreting the wait call's reply. Each callback path first
 * calls notifySoftPosBeenProcessed on the fragment. A Map reply with a usable responseJsonString
 * is parsed into a RestResponse of CardTransaction. A success status hands the transaction to
 * onPaymentClicked, after writing any tip onto the shared receipt. Any other status, or an
 * unusable reply, shows a dialog and calls showManualButtonDelayed. The fragment, its receipt and
 * the payment-type id are all reached through the request-stage callback.
 */
package zennonex.si.spletsispos.racun;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import util.StringUtils;

import io.flutter.plugin.common.MethodChannel;

import java.sql.Timestamp;
import java.util.Map;

import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.blagajna.model.RacunTip;
import si.zennonex.json.RestResponse;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;
import zennonex.si.spletsispos.service.bo.BlagajnaBOImpl;
import zennonex.si.spletsispos.v2.JsonStatics;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

class WorldlineTapOnMobileResponseCallback implements MethodChannel.Result {
    /**
     * Request stage. It supplies both the fragment and the partial payment whose payment-type id
     * is used for the tip.
     */
    final WorldlineTapOnMobileRequestCallback requestCallback;

    public WorldlineTapOnMobileResponseCallback(final WorldlineTapOnMobileRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override // io.flutter.plugin.common.MethodChannel.Result
    public void success(Object result) {
        this.requestCallback.fragment.notifySoftPosBeenProcessed();
        Map map = (Map) result;
        // Gate for the parsed path. A null map, a missing key, or a value that emptyToNull turns
        // into null goes to the generic dialog at the end.
        if (map != null && map.containsKey("responseJsonString") && StringUtils.emptyToNull((String) map.get("responseJsonString")) != null) {
            // Parsing is delegated to JsonStatics, and no IOException is caught here.
            RestResponse<CardTransaction> restResponse = JsonStatics.fromJsonToRestResponse(BlagajnaPos.getObjectMapper(), (String) map.get("responseJsonString"), CardTransaction.class);
            // Calling equals on the constant means a null status counts as failure instead of
            // throwing.
            if (RestResponse.STATUS_SUCCESS.equals(restResponse.getStatus())) {
                CardTransaction data = restResponse.getData();
                // For the "hr" flavour, record the tip taken on the terminal on the receipt.
                if ("hr".equals(BlagajnaPos.appFlavor()) && data.getTipAmount() != null && data.getTipAmount().doubleValue() > 0.0d) {
                    // The tip is written into the receipt object returned by the fragment's
                    // iRacunShared, the same receipt the payment then completes.
                    RacunVO racun = this.requestCallback.fragment.iRacunShared.getRacun();
                    // The amount is set both on the inner receipt entity and on the separate
                    // RacunTip record built below.
                    racun.getRacun().setTipAmount(data.getTipAmount());
                    RacunTip racunTip = new RacunTip();
                    racunTip.setAmount(data.getTipAmount());
                    racunTip.setVrstaPlacila(this.requestCallback.dpVO.getDelnoPlacilo().getFkVrstaPlacilaId());
                    // The payment-type id is looked up through BlagajnaBOImpl to obtain its
                    // selector. This cast requires blagajnaBO to be a BlagajnaBOImpl.
                    racunTip.setMethodOfPayment(((BlagajnaBOImpl) this.requestCallback.fragment.blagajnaBO).findVrstaPlacila(this.requestCallback.dpVO.getDelnoPlacilo().getFkVrstaPlacilaId()).getSelector());
                    racunTip.setOperatorTaxId(BlagajnaPos.prijavljenUporabnikDs);
                    racunTip.setUserKre(BlagajnaPos.prijavljenUporabnikId);
                    // The creation time is the moment the reply is handled, not a time reported by
                    // the terminal.
                    racunTip.setDateKre(new Timestamp(System.currentTimeMillis()));
                    racun.setRacunTip(racunTip);
                }
                // Called after the tip is attached, so onPaymentClicked finds it on the receipt.
                this.requestCallback.fragment.onPaymentClicked(new CardTransactionResult(data));
                return;
            }
            // Non-success status. The response's error key selects the dialog text.
            Activity activity = this.requestCallback.fragment.getActivity();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> showRequestError(activity, restResponse));
            this.requestCallback.fragment.showManualButtonDelayed();
            return;
        }
        // The reply had no usable JSON. The raw result is logged before the generic cancelled
        // dialog is shown.
        Log.e("PaymentCreditCardFragment", "PAYTEN RESPONSE success: " + result);
        Activity activity = this.requestCallback.fragment.getActivity();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> showGenericErrorDialog(activity));
        this.requestCallback.fragment.showManualButtonDelayed();
    }


    @Override // io.flutter.plugin.common.MethodChannel.Result
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        // No dialog is shown on this path. The error is only reported through sendException.
        this.requestCallback.fragment.notifySoftPosBeenProcessed();
        this.requestCallback.fragment.showManualButtonDelayed();
        SsoZennonexLoginBuilder.sendException(null, String.format("WORLDLINE REQUEST #2 error: %s, %s, %s", errorCode, errorMessage, errorDetails), false, true);
    }

    @Override // io.flutter.plugin.common.MethodChannel.Result
    public void notImplemented() {
        this.requestCallback.fragment.notifySoftPosBeenProcessed();
        throw new RuntimeException("WORLDLINE REQUEST method 'waitForWorldlineTapOnMobileResponse' not implemented in Flutter");
    }

    void showGenericErrorDialog(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(activity);
        builder.setTitle(R.string.worldline_error_dialog_title);
        builder.setMessage(this.requestCallback.fragment.getString(R.string.payten_terminal_transaction_canceled));
        builder.setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.create().show();
    }

    /**
     * Static because it needs nothing beyond the activity and the response passed in.
     */
    static void showRequestError(Activity activity, RestResponse<CardTransaction> restResponse) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(activity);
        builder.setTitle(R.string.worldline_error_dialog_title);
        // The error key is looked up as a named string. A key starting with WPI_ERR_COND_ is
        // looked up again with a worldline_error_tap_on_mobile_ prefix, so WPI_ERR_COND_X becomes
        // worldline_error_tap_on_mobile_WPI_ERR_COND_X.
        String stringByName = ScriptEngineVelocity.getStringByName(restResponse.getErrorKey());
        if (restResponse.getErrorKey() != null && restResponse.getErrorKey().startsWith("WPI_ERR_COND_")) {
            stringByName = ScriptEngineVelocity.getStringByName("worldline_error_tap_on_mobile_" + restResponse.getErrorKey());
        }
        builder.setMessage(stringByName);
        builder.setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.create().show();
    }
}
