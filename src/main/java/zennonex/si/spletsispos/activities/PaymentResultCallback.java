/*
 * Handles the Flutter channel reply to a Worldline card storno request for StornoActivity. Each of
 * the three result methods first dismisses and clears the shared BlagajnaPos.terminalProgressBar,
 * so the spinner goes away whatever the outcome. success parses a JSON string into a RestResponse
 * with CardTransaction data. On a success status it stores that transaction as the storno
 * transaction on the DelnoPlaciloVO and calls onSuccessfullTransactionVoid. Otherwise it posts the
 * whole response to the main looper with code 3. Channel errors are reported through
 * SsoZennonexLoginBuilder.sendException and then posted with code 5.
 */
package zennonex.si.spletsispos.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import si.zennonex.blagajna.ext.DelnoPlaciloVO;
import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.blagajna.worldline.CardPaymentRequest;
import si.zennonex.json.RestResponse;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;
import zennonex.si.spletsispos.v2.JsonStatics;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

class PaymentResultCallback implements MethodChannel.Result {
    final StornoActivity activity;
    final DelnoPlaciloVO dpVO;
    /**
     * Only its service type is read, to decide whether the tape-cancel copy step runs.
     */
    final CardPaymentRequest paymentRequest;

    public PaymentResultCallback(StornoActivity activity, DelnoPlaciloVO dpVO, CardPaymentRequest paymentRequest) {
        this.activity = activity;
        this.dpVO = dpVO;
        this.paymentRequest = paymentRequest;
    }

    @Override
    public void success(Object rawResult) {
        // Read into a local, dismissed and the static field set to null, so a later reader of the
        // field does not find an already dismissed dialog.
        final Dialog dialogWorldlineProgressBar = BlagajnaPos.terminalProgressBar;
        if (dialogWorldlineProgressBar != null) {
            dialogWorldlineProgressBar.dismiss();
            BlagajnaPos.terminalProgressBar = null;
        }

        // The result arrives as a JSON string, not as the map the Besteron reply uses.
        String json = (String) rawResult;
        RestResponse<CardTransaction> restResponse = JsonStatics.fromJsonToRestResponse(BlagajnaPos.getObjectMapper(),
                json,
                CardTransaction.class);
        // Calling equals on the constant lets a null status fall into the error branch.
        if (RestResponse.STATUS_SUCCESS.equals(restResponse.getStatus())) {
            // store card transaction for storno into DelnoPlacilo
            dpVO.setStornoCardTransaction(restResponse.getData());

            // tape cancel => copy original card transaction details into storno transaction
            if (CardPaymentRequest.SERVICE_TAPE_CANCEL.equals(paymentRequest.getServiceType())) {
                // For a tape cancel the five identifying fields of the original transaction
                // overwrite those from the reply, so getCardTransaction() must be non-null; other
                // reply fields stay.
                dpVO.getStornoCardTransaction().setTransactionId(dpVO.getCardTransaction().getTransactionId());
                dpVO.getStornoCardTransaction().setTransactionCode(dpVO.getCardTransaction().getTransactionCode());
                dpVO.getStornoCardTransaction().setCardDigits(dpVO.getCardTransaction().getCardDigits());
                dpVO.getStornoCardTransaction().setCardType(dpVO.getCardTransaction().getCardType());
                dpVO.getStornoCardTransaction().setMerchantCode(dpVO.getCardTransaction().getMerchantCode());
            }

            activity.onSuccessfullTransactionVoid();
        } else {
            // The full response is passed on, the same type that showResponseError takes.
            new Handler(Looper.getMainLooper()).post(new ResponseCallbackRunnable(3, this, restResponse));
        }
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        final Dialog dialogWorldlineProgressBar = BlagajnaPos.terminalProgressBar;
        if (dialogWorldlineProgressBar != null) {
            dialogWorldlineProgressBar.dismiss();
            BlagajnaPos.terminalProgressBar = null;
        }

        Log.e("PaymentCreditCardFragment", "WORLDLINE REQUEST success: " + errorMessage);
        // Error code, message and details are sent as one comma-separated string; a null details
        // value prints as null, e.g. "E1, timeout, null".
        SsoZennonexLoginBuilder.sendException(null, String.format("%s, %s, %s", errorCode, errorMessage, errorDetails), false, true);
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, 5));
    }

    @Override
    public void notImplemented() {
        final Dialog dialogWorldlineProgressBar = BlagajnaPos.terminalProgressBar;
        if (dialogWorldlineProgressBar != null) {
            dialogWorldlineProgressBar.dismiss();
            BlagajnaPos.terminalProgressBar = null;
        }

        // Thrown only after the progress dialog is cleared, so the spinner does not outlive the
        // failure.
        throw new RuntimeException("WORLDLINE REQUEST method 'executeWorldlineTapOnMobileRequest' not implemented in Flutter");
    }


    /**
     * Both handlers only dismiss the clicked dialog.
     */
    static void dismissRequestErrorDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void dismissResponseErrorDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    void showErrorDialog() {
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(activity);
        builder.setTitle(R.string.payment_worldline_error_title);
        builder.setMessage(activity.getString(R.string.payment_worldline_error_message));
        // Dispatcher code 17 with a fixed message.
        builder.setPositiveButton("OK", new DialogClickDispatcher(17));
        builder.create().show();
    }

    void showResponseError(RestResponse<CardTransaction> restResponse) {
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(activity);
        builder.setTitle(R.string.payment_worldline_error_title);
        // The message text is looked up by the reply's errorKey through
        // ScriptEngineVelocity.getStringByName; dispatcher code 18 follows.
        builder.setMessage(ScriptEngineVelocity.getStringByName(restResponse.getErrorKey()));
        builder.setPositiveButton("OK", new DialogClickDispatcher(18));
        builder.create().show();
    }

}
