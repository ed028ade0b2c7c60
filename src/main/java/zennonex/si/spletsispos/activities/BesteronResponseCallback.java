/*
 * Handles the Flutter channel reply that carries a Besteron terminal's result for a storno started
 * by BesteronStornoRequestCallback. It reads the activity, the DelnoPlaciloVO and the isRefund
 * flag through that callback. success expects a map whose responseJsonString entry holds a
 * RestResponse in JSON: a refund reply carries CardTransaction data, a payment reply carries a
 * String transaction id. On a success status it builds a storno CardTransaction, stores it on the
 * VO and calls the activity's onSuccessfullTransactionVoid. Other outcomes post a runnable with a
 * numeric code to the main looper, or start a refund, each guarded by a finishing/destroyed check
 * on the activity.
 */
package zennonex.si.spletsispos.activities;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fasterxml.jackson.databind.JavaType;

import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.json.RestResponse;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;

import util.StringUtils;

/**
 * Receives the terminal result for a Besteron request. Refunds and payments are parsed into
 * different response shapes. Both end in onSuccessfullTransactionVoid or an error step on the main
 * thread.
 */
class BesteronResponseCallback implements MethodChannel.Result {
    /**
     * State shared with the request step: the StornoActivity, the VO that receives the storno
     * transaction and the isRefund flag that picks how the reply is parsed.
     */
    final BesteronStornoRequestCallback requestCallback;
    public BesteronResponseCallback(BesteronStornoRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void success(Object rawResult) {
        Log.e("PaymentCreditCardFragment", "BESTERON RESPONSE success JSON: " + rawResult);
        // A null rawResult casts to a null map, which the next check handles.
        Map result = (Map) rawResult;
        // A null map, an absent responseJsonString key or a value that StringUtils.nullIfEmpty
        // turns into null all count as no reply and end in the error runnable with code 2.
        if (result == null || !result.containsKey("responseJsonString") || StringUtils.nullIfEmpty((String) result.get("responseJsonString")) == null) {
            Log.e("PaymentCreditCardFragment", "BESTERON RESPONSE success-null: " + rawResult);
            // Showing a dialog on a finishing or destroyed activity's window fails, so the error
            // step is dropped instead.
            if (requestCallback.activity.isFinishing() || requestCallback.activity.isDestroyed()) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new BesteronErrorDialogRunnable(this, 2));
            return;
        }

        String responseJson = (String) result.get("responseJsonString");
        JavaType javaType;
        // The JavaType must match the generic data type, CardTransaction for a refund and String
        // for a payment, or readValue fails or getData() returns the wrong type.
        if (requestCallback.isRefund) {
            javaType = BlagajnaPos.getObjectMapper().getTypeFactory().constructParametricType(RestResponse.class, CardTransaction.class);
        } else {
            javaType = BlagajnaPos.getObjectMapper().getTypeFactory().constructParametricType(RestResponse.class, String.class);
        }

        try {
            if (requestCallback.isRefund) {
                RestResponse<CardTransaction> restResponse = BlagajnaPos.getObjectMapper().readValue(responseJson, javaType);
                // Objects.equals copes with a null status, which simply counts as a failure.
                if (Objects.equals(restResponse.getStatus(), RestResponse.STATUS_SUCCESS)) {
                    // A fresh CardTransaction receives just the five identifying fields of the
                    // parsed data, so nothing else from the reply reaches the VO.
                    CardTransaction cardTransaction = new CardTransaction();
                    cardTransaction.setMerchantCode(restResponse.getData().getMerchantCode());
                    cardTransaction.setTransactionCode(restResponse.getData().getTransactionCode());
                    cardTransaction.setTransactionId(restResponse.getData().getTransactionId());
                    cardTransaction.setCardType(restResponse.getData().getCardType());
                    cardTransaction.setCardDigits(restResponse.getData().getCardDigits());

                    // store card transaction for storno into DelnoPlacilo
                    requestCallback.vo.setStornoCardTransaction(cardTransaction);
                    // Called only after the storno transaction is set, so the activity can read it
                    // from the VO.
                    requestCallback.activity.onSuccessfullTransactionVoid();
                } else {
                    if (requestCallback.activity.isFinishing() || requestCallback.activity.isDestroyed()) {
                        return;
                    }
                    // Code 4 hands the reply's errorKey to the runnable.
                    new Handler(Looper.getMainLooper()).post(new ResponseCallbackRunnable(4, this, restResponse.getErrorKey()));
                }
            } else {
                // payment response
                RestResponse<String> restResponse = BlagajnaPos.getObjectMapper().readValue(responseJson, javaType);
                if (Objects.equals(restResponse.getStatus(), RestResponse.STATUS_SUCCESS)) {
                    CardTransaction cardTransaction = new CardTransaction();
                    // For a payment void the card details come from the original transaction
                    // already on the VO, so getCardTransaction() must be non-null here; only the
                    // transaction id is new, taken from the String data.
                    cardTransaction.setMerchantCode(requestCallback.vo.getCardTransaction().getMerchantCode());
                    cardTransaction.setTransactionCode(requestCallback.vo.getCardTransaction().getTransactionCode());
                    cardTransaction.setTransactionId(restResponse.getData());
                    cardTransaction.setCardType(requestCallback.vo.getCardTransaction().getCardType());
                    cardTransaction.setCardDigits(requestCallback.vo.getCardTransaction().getCardDigits());

                    requestCallback.vo.setStornoCardTransaction(cardTransaction);
                    requestCallback.activity.onSuccessfullTransactionVoid();
                } else {
                    if (requestCallback.activity.isFinishing() || requestCallback.activity.isDestroyed()) {
                        return;
                    }
                    // In this branch a failed payment reply leads to a refund request
                    // (izvediBesteronStornacijo with REFUND), not to an error dialog.
                    if (!requestCallback.isRefund) {
                        requestCallback.activity.izvediBesteronStornacijo(requestCallback.vo, "REFUND");
                    } else {
                        new Handler(Looper.getMainLooper()).post(new ResponseCallbackRunnable(4, this, restResponse.getErrorKey()));
                    }
                }
            }
        } catch (IOException e) {
            // If the JSON cannot be parsed, the flow goes to an error dialog, and the storno
            // transaction stays unset.
            if (requestCallback.activity.isFinishing() || requestCallback.activity.isDestroyed()) {
                return;
            }
            // Code 1 marks an unparseable reply, apart from code 2 for an empty one and code 0 for
            // a channel error.
            new Handler(Looper.getMainLooper()).post(new BesteronErrorDialogRunnable(this, 1));
        }
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        // A channel-level error, as opposed to a failure status inside a successful reply;
        // errorDetails is only logged.
        Log.e("PaymentCreditCardFragment", "PAYTEN RESPONSE error: " + errorCode + " " + errorMessage + " detaild:" + errorDetails);
        if (requestCallback.activity.isFinishing() || requestCallback.activity.isDestroyed()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new BesteronErrorDialogRunnable(this, 0));
    }

    @Override
    public void notImplemented() {
        // With no handler on the Flutter side the failure surfaces as an exception, not a dialog.
        throw new RuntimeException("BESTERON RESPONSE method 'waitForPaytenResponse' not implemented in Flutter");
    }

    /**
     * Each of the four static handlers below only dismisses the dialog whose button was clicked;
     * they share the DialogInterface.OnClickListener signature.
     */
    static void dismissRefundErrorDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void dismissPaymentDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void dismissBesteronDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void dismissErrorDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The four dialog builders differ only in message and in the DialogClickDispatcher code, 20 to
     * 23, attached to OK; they use the activity as context and so must run on the main thread.
     */
    void showFailureDialog() {
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(requestCallback.activity);
        builder.setTitle(R.string.payment_payten_error_title);
        builder.setMessage(requestCallback.activity.getString(R.string.payment_payten_error_message));
        builder.setPositiveButton("OK", new DialogClickDispatcher(21));
        builder.create().show();
    }

    /**
     * Same title and text as showFailureDialog; only dispatcher code 22 sets it apart.
     */
    void showGenericErrorDialog() {
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(requestCallback.activity);
        builder.setTitle(R.string.payment_payten_error_title);
        builder.setMessage(requestCallback.activity.getString(R.string.payment_payten_error_message));
        builder.setPositiveButton("OK", new DialogClickDispatcher(22));
        builder.create().show();
    }

    void showPaymentMessageDialog() {
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(requestCallback.activity);
        builder.setTitle(R.string.payment_payten_error_title);
        builder.setMessage(requestCallback.activity.getString(R.string.payment_payten_no_response_message));
        builder.setPositiveButton("OK", new DialogClickDispatcher(23));
        builder.create().show();
    }

    void showBesteronMessage(String message) {
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(requestCallback.activity);
        builder.setTitle(R.string.payment_payten_error_title);
        // A null message falls back to the generic refund error text.
        builder.setMessage(message == null ? requestCallback.activity.getString(R.string.payment_payten_refund_error_message) : message);
        builder.setPositiveButton("OK", new DialogClickDispatcher(20));
        builder.create().show();
    }

}
