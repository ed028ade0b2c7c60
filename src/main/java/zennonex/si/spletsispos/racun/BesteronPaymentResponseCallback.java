/*
 * Receives the reply of the Flutter wait call that follows a Besteron card request and turns it
 * into either a completed payment on the owning fragment or one of four alert dialogs. The
 * fragment is reached through the request-stage callback rather than held directly. A success
 * reply is expected as a Map carrying a JSON string under responseJsonString. That string is
 * parsed into a RestResponse of CardTransaction. Every dialog is posted through a Handler on the
 * main looper, so it is built on the UI thread whatever thread delivers the reply.
 */
package zennonex.si.spletsispos.racun;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import util.StringUtils;

import com.fasterxml.jackson.databind.JavaType;

import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.json.RestResponse;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.BlagajnaPos;

/**
 * Handles the chained Besteron wait call. requestResult holds the value returned by the request
 * call and is only written to the error log.
 */
class BesteronPaymentResponseCallback implements MethodChannel.Result {
    /**
     * Link back to the request stage. Its fragment field receives onPaymentClicked and is the
     * context for every dialog.
     */
    final BesteronRequestCallback requestCallback;
    final Object requestResult;

    public BesteronPaymentResponseCallback(BesteronRequestCallback requestCallback, Object requestResult) {
        this.requestCallback = requestCallback;
        this.requestResult = requestResult;
    }

    @Override // io.flutter.plugin.common.MethodChannel.Result
    public void success(Object result) {
        Log.e("PaymentCreditCardFragment", "BESTERON RESPONSE success JSON: " + result);
        // A null result is handled by the check below, but a non-Map result fails this cast with a
        // ClassCastException.
        Map map = (Map) result;
        // Three cases lead to the cancelled-transaction alert: a null map, a missing key, or a
        // value that emptyToNull turns into null. A non-String value fails the cast.
        if (map == null || !map.containsKey("responseJsonString") || StringUtils.emptyToNull((String) map.get("responseJsonString")) == null) {
            Log.e("PaymentCreditCardFragment", "BESTERON RESPONSE success-null: " + result);
            new Handler(Looper.getMainLooper()).post(() -> showTimeoutAlert());
            return;
        }
        // Builds the generic type RestResponse<CardTransaction> so Jackson deserializes the data
        // field as a CardTransaction instead of a plain Map.
        JavaType javaType = BlagajnaPos.getObjectMapper().getTypeFactory().constructParametricType(RestResponse.class, CardTransaction.class);
        try {
            RestResponse restResponse = BlagajnaPos.getObjectMapper().readValue((String) map.get("responseJsonString"), javaType);
            // Objects.equals tolerates a null status, which then falls through to the failure
            // alert.
            if (Objects.equals(restResponse.getStatus(), RestResponse.STATUS_SUCCESS)) {
                // Unlike the alert paths, this call is not posted to the main looper. It runs on
                // whichever thread delivered the reply.
                this.requestCallback.fragment.onPaymentClicked(new CardTransactionResult((CardTransaction) restResponse.getData()));
            } else {
                new Handler(Looper.getMainLooper()).post(() -> showFailureAlert());
            }
        } catch (IOException unused) {
            new Handler(Looper.getMainLooper()).post(() -> showRetryAlert());
        }
    }

    @Override // io.flutter.plugin.common.MethodChannel.Result
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        // Logs the value returned by the request stage, not the error arguments, before posting
        // the terminal-failed alert.
        Log.e("PaymentCreditCardFragment", "PAYTEN RESPONSE error: " + this.requestResult);
        new Handler(Looper.getMainLooper()).post(() -> showErrorAlert());
    }

    @Override
    public void notImplemented() {
        throw new RuntimeException("BESTERON RESPONSE method 'waitForPaytenResponse' not implemented in Flutter");
    }

    void showErrorAlert() {
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.requestCallback.fragment.getActivity());
        builder.setTitle(R.string.besteron_title);
        builder.setMessage(this.requestCallback.fragment.getString(R.string.besteron_terminal_faild));
        builder.setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.create().show();
    }

    /**
     * Shown when the JSON parsed but its status was not success.
     */
    void showFailureAlert() {
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.requestCallback.fragment.getActivity());
        builder.setTitle(R.string.besteron_title);
        builder.setMessage(this.requestCallback.fragment.getString(R.string.besteron_terminal_transaction_faild));
        builder.setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.create().show();
    }

    void showRetryAlert() {
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.requestCallback.fragment.getActivity());
        builder.setTitle(R.string.besteron_title);
        builder.setMessage(this.requestCallback.fragment.getString(R.string.besteron_terminal_faild));
        builder.setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.create().show();
    }

    /**
     * Shown when the reply carried no usable JSON string.
     */
    void showTimeoutAlert() {
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.requestCallback.fragment.getActivity());
        builder.setTitle(R.string.besteron_title);
        builder.setMessage(this.requestCallback.fragment.getString(R.string.besteron_terminal_transaction_canceled));
        builder.setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.create().show();
    }
}
