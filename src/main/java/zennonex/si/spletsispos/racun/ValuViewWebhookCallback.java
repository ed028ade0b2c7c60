/*
 * Receives the reply to the Flutter call "waitForValuWebhook" that showPaymentToken starts.
 * success parses the JSON under "responseJsonString" as a ValuWebhookResponse, turns its status
 * text into an Integer, and posts ValuStatusHandler through the fragment's handler. A null map or
 * a blank string posts ValuViewRunnable instead, and so does error after logging. The dialog
 * methods check isAdded before using the fragment.
 */
package zennonex.si.spletsispos.racun;

import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import si.zennonex.blagajna.valu.ValuWebhookResponse;

import util.StringUtils;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.v2.JsonStatics;

/**
 * Reply of the Flutter call that waits for the VALU webhook of the running payment. The webhook's
 * status decides the payment; a wait that ends without a webhook counts as cancelled.
 */
class ValuViewWebhookCallback implements MethodChannel.Result {
    final ValuViewFragment fragment;

    ValuViewWebhookCallback(ValuViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object result) {
        // A result that is not a Map throws ClassCastException here.
        Map<String, Object> responseMap = (Map<String, Object>) result;
        if (responseMap == null || StringUtils.nullIfBlank((String) responseMap.get("responseJsonString")) == null) {
            fragment.handler.post(new ValuViewRunnable(this, 1));
            return;
        }
        ValuWebhookResponse response = JsonStatics.fromJson(BlagajnaPos.getObjectMapper(), (String) responseMap.get("responseJsonString"), ValuWebhookResponse.class);
        // The text is trimmed before parsing, so " 3 " gives 3. A blank status becomes null, which
        // ValuStatusHandler treats as rejected; non-numeric text throws NumberFormatException.
        Integer status = StringUtils.nullIfBlank(response.getITransactionStatus()) == null ? null : Integer.valueOf(response.getITransactionStatus().trim());
        // The transaction id is null because the webhook response is read only for its reference
        // and status.
        fragment.handler.post(() -> new ValuStatusHandler(fragment, null, response.getSTransactionReference()).showFinalStatusDialog(status));
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        Log.e("ValuViewFragment", "VALU webhook errorCode: " + errorCode + " errorMessage: " + errorMessage);
        fragment.handler.post(new ValuViewRunnable(this, 0));
    }

    @Override
    public void notImplemented() {
        // Only logs; no dialog is shown to the user.
        Log.e("ValuViewFragment", "VALU webhook method 'waitForValuWebhook' not implemented in Flutter");
    }

    void showWebhookErrorDialog() {
        // The fragment may be gone by the time the webhook wait ends.
        if (fragment.isAdded()) {
            fragment.showErrorDialog(fragment.getString(R.string.nakup_placilo_dogodek_err));
        }
    }

    void showWebhookCancelledDialog() {
        if (fragment.isAdded()) {
            fragment.showErrorDialog(fragment.getString(R.string.valu_webhook_cancelled));
        }
    }
}
