/*
 * Handles the single-call Worldline TIM flow, where the Flutter reply itself is the transaction's
 * JSON string rather than a Map. Each of the three callbacks first dismisses the shared progress
 * dialog in BlagajnaPos.terminalProgressBar, if present, and clears that field. A success status
 * passes the CardTransaction to onPaymentClicked, adding any tip to the receipt first. Other
 * statuses and channel errors show a dialog posted to the main looper.
 */
package zennonex.si.spletsispos.racun;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import java.sql.Timestamp;

import si.zennonex.blagajna.ext.DelnoPlaciloVO;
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

class WorldlineTimRequestCallback implements MethodChannel.Result {
    final PaymentCreditCardFragment fragment;
    /**
     * Partial payment whose payment-type id is copied onto the tip record.
     */
    final DelnoPlaciloVO dpVO;

    public WorldlineTimRequestCallback(final PaymentCreditCardFragment fragment, final DelnoPlaciloVO dpVO) {
        this.fragment = fragment;
        this.dpVO = dpVO;
    }

    @Override // io.flutter.plugin.common.MethodChannel.Result
    public void success(Object result) {
        // Reads the static field once into a local, dismisses it, then sets the field to null.
        Dialog dialog = BlagajnaPos.terminalProgressBar;
        if (dialog != null) {
            dialog.dismiss();
            BlagajnaPos.terminalProgressBar = null;
        }
        Log.e("PaymentCreditCardFragment", "WORLDLINE TIM RESPONSE success JSON: " + result);
        // Expects the reply to be the JSON string itself. A non-String reply fails this cast.
        RestResponse<CardTransaction> restResponse = JsonStatics.fromJsonToRestResponse(BlagajnaPos.getObjectMapper(), (String) result, CardTransaction.class);
        if (RestResponse.STATUS_SUCCESS.equals(restResponse.getStatus())) {
            CardTransaction data = restResponse.getData();
            // Record the tip taken on the terminal on the receipt.
            if (data.getTipAmount() != null && data.getTipAmount().doubleValue() > 0.0d) {
                // No app-flavour check is made here, so any positive tip is recorded. For example,
                // a tip of 2.50 sets both the receipt's tip amount and a new RacunTip of 2.50.
                RacunVO racun = this.fragment.iRacunShared.getRacun();
                racun.getRacun().setTipAmount(data.getTipAmount());
                RacunTip racunTip = new RacunTip();
                racunTip.setAmount(data.getTipAmount());
                racunTip.setVrstaPlacila(this.dpVO.getDelnoPlacilo().getFkVrstaPlacilaId());
                racunTip.setMethodOfPayment(((BlagajnaBOImpl) this.fragment.blagajnaBO).findVrstaPlacila(this.dpVO.getDelnoPlacilo().getFkVrstaPlacilaId()).getSelector());
                racunTip.setOperatorTaxId(BlagajnaPos.prijavljenUporabnikDs);
                racunTip.setUserKre(BlagajnaPos.prijavljenUporabnikId);
                racunTip.setDateKre(new Timestamp(System.currentTimeMillis()));
                racun.setRacunTip(racunTip);
            }
            // Reached whether or not a tip was recorded. Like the Besteron success path, it is not
            // posted to the main looper.
            this.fragment.onPaymentClicked(new CardTransactionResult(data));
            return;
        }
        // Non-success status. The dialog text comes from the response's error key.
        new Handler(Looper.getMainLooper()).post(() -> showSuccessError(restResponse));
    }

    @Override // io.flutter.plugin.common.MethodChannel.Result
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        Dialog dialog = BlagajnaPos.terminalProgressBar;
        if (dialog != null) {
            dialog.dismiss();
            BlagajnaPos.terminalProgressBar = null;
        }
        Log.e("PaymentCreditCardFragment", "WORLDLINE REQUEST #1 error: " + errorMessage);
        // Reports the code, message and details with a Worldline TIM prefix before posting the
        // dialog.
        SsoZennonexLoginBuilder.sendException(null, String.format("Worldline TIM %s, %s, %s", errorCode, errorMessage, errorDetails), false, true);
        new Handler(Looper.getMainLooper()).post(() -> showErrorDialog());
    }

    @Override // io.flutter.plugin.common.MethodChannel.Result
    public void notImplemented() {
        // The progress dialog is dismissed before throwing, so it does not stay on screen.
        Dialog dialog = BlagajnaPos.terminalProgressBar;
        if (dialog != null) {
            dialog.dismiss();
            BlagajnaPos.terminalProgressBar = null;
        }
        throw new RuntimeException("WORLDLINE REQUEST method 'executeWorldlineTimRequest' not implemented in Flutter");
    }

    void showSuccessError(RestResponse restResponse) {
        // Skips the dialog when the fragment has no activity or it is finishing. The activity is
        // read when the posted task runs, not when the reply arrives.
        if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing()) {
            return;
        }
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.fragment.getActivity());
        builder.setTitle(R.string.worldline_error_dialog_title);
        builder.setMessage(ScriptEngineVelocity.getStringByName(restResponse.getErrorKey()));
        builder.setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.create().show();
    }

    void showErrorDialog() {
        if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing()) {
            return;
        }
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.fragment.getActivity());
        builder.setTitle(R.string.worldline_error_dialog_title);
        // Uses the same tap-on-mobile failure text for TIM channel errors.
        builder.setMessage(this.fragment.getString(R.string.worldline_error_dialog_tap_on_mobile_faild));
        builder.setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.create().show();
    }
}
