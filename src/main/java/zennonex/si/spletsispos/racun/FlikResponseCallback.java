/*
 * Receives the reply to a Flutter method-channel call for a payment and turns it into either a
 * completed card payment or an error dialog. success reads the JSON string stored under the
 * responseJsonString key and parses it into a FlikposResponse. When that response reports success,
 * a CardTransaction is built and handed to the owning PaymentCreditCardFragment through
 * onPaymentClicked. Any other outcome, including error, posts the matching dialog to the main
 * thread and schedules the fragment's showManualButtonRunnable ten seconds later. All three
 * dialogs share one title and an OK button that only dismisses them.
 */
package zennonex.si.spletsispos.racun;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import util.StringUtils;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import si.zennonex.blagajna.flik.FlikposResponse;
import si.zennonex.blagajna.model.CardTransaction;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.v2.JsonStatics;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

class FlikResponseCallback implements MethodChannel.Result {
    /**
     * The fragment supplies the activity and strings for the dialogs, receives the finished
     * transaction and owns the runnable that is scheduled after every failure.
     */
    final PaymentCreditCardFragment fragment;

    public FlikResponseCallback(PaymentCreditCardFragment paymentCreditCardFragment) {
        this.fragment = paymentCreditCardFragment;
    }

	/**
	 * Shown only from error, for a failed channel call; it uses the generic error text rather than
	 * a transaction-specific one.
	 */
	final void showFlikErrorDialog() {
		
		// Show immersive error dialog
		final ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.fragment.getActivity());
		builder.setTitle(R.string.nakup_placilo_dogodek_err_naslov);
		builder.setMessage(this.fragment.getString(R.string.nakup_placilo_dogodek_err));					
		final DialogInterface.OnClickListener confirmDialogListener = (dialog, which) -> {
			dialog.dismiss();
		};
		builder.setPositiveButton("OK", confirmDialogListener);
		builder.create().show();
	
	}

	final void showFlikResponseDialog(final FlikposResponse flikpos) {
		
		// Show immersive error dialog
		final ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.fragment.getActivity());
		builder.setTitle(R.string.nakup_placilo_dogodek_err_naslov);
		// equalsIgnoreCase is called on the literal, so a null status is harmless: "REJECTED" in
		// any letter case (for example "rejected") gives the rejected text, and any other status,
		// including null, gives the general transaction-error text.
		final int msgId = "REJECTED".equalsIgnoreCase(flikpos.getStatus()) ?
			R.string.nakup_placilo_dogodek_err_transaction_rejected :
			R.string.nakup_placilo_dogodek_err_transaction_error;
		builder.setMessage(this.fragment.getString(msgId));								
		final DialogInterface.OnClickListener confirmDialogListener = (dialog, which) -> {
			dialog.dismiss();
		};
		builder.setPositiveButton("OK", confirmDialogListener);
		builder.create().show();
	
	}

	/**
	 * Shown when the reply holds no usable JSON string, with the same transaction-error text as a
	 * non-rejected failed response.
	 */
	final void showFlikFailureDialog() {
	
		// Show immersive error dialog
		final ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.fragment.getActivity());
			builder.setTitle(R.string.nakup_placilo_dogodek_err_naslov);
			builder.setMessage(this.fragment.getString(R.string.nakup_placilo_dogodek_err_transaction_error));								
			final DialogInterface.OnClickListener confirmDialogListener = (dialog, which) -> {
			dialog.dismiss();
		};
		builder.setPositiveButton("OK", confirmDialogListener);
		builder.create().show();
	
	}

    @Override
    public void success(Object result) {

        Log.e("PaymentCreditCardFragment", "FLIKPOS RESPONSE success JSON: " + result);

        // The cast is unchecked, so a result that is not a Map fails here with ClassCastException,
        // before the null check below.
        Map<String, Object> responseMap = (Map<String, Object>)result;

        // All three conditions must hold: the map exists, the key exists, and nullIfBlank does not
        // map the value to null. A missing key or a null value takes the failure branch.
        if (responseMap != null &&
            responseMap.containsKey("responseJsonString") &&
            StringUtils.nullIfBlank((String)responseMap.get("responseJsonString")) != null) {

            String responseJsonString = (String)responseMap.get("responseJsonString");

            FlikposResponse flikpos = JsonStatics.fromJson(BlagajnaPos.getObjectMapper(), responseJsonString, FlikposResponse.class);

            // The parsed object's own success() decides between completing the payment and showing
            // the response dialog.
            if (flikpos.success()) {

                // Create card transaction and send it to parent
                CardTransaction transaction = new CardTransaction();
                // Merchant, card type and terminal type are fixed values. The end-to-end id fills
                // both the transaction code and the id, the card digits are masked, and the raw
                // response is kept as the terminal response.
                transaction.setMerchantCode("FLIKPOS");
                transaction.setTransactionCode(flikpos.getE2eid());
                transaction.setTransactionId(flikpos.getE2eid());
                transaction.setCardType("FLIK");
                transaction.setCardDigits("****");
                transaction.setTerminalType("FlikPOS");
                transaction.setTerminalResponse(flikpos.getRawData());
                this.fragment.onPaymentClicked(new CardTransactionResult(transaction));
            }
            else {

                // Posting to the main looper builds the dialog on the UI thread, whatever thread
                // delivers the result. The same handler then runs showManualButtonRunnable after
                // 10000 ms, that is 10 s.
                final Handler handlerFlikErrorDialog = new Handler(Looper.getMainLooper());

                handlerFlikErrorDialog.post(() -> this.showFlikResponseDialog(flikpos));

                handlerFlikErrorDialog.postDelayed(this.fragment.showManualButtonRunnable, 10000L);
            }
        }
        else {

            // Logs the whole raw result, because no parsed response exists on this path.
            Log.e("PaymentCreditCardFragment", "FLIKPOS RESPONSE success: " + result);

            final Handler handlerFlikErrorDialog = new Handler(Looper.getMainLooper());

            handlerFlikErrorDialog.post(() -> this.showFlikFailureDialog());

            handlerFlikErrorDialog.postDelayed(this.fragment.showManualButtonRunnable, 10000L);
        }
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {

        final String message =
                    "Flik errorCode: " + errorCode +
                            " errorMessage: " + errorMessage +
                            " details: " + errorDetails;

        Log.e("PaymentCreditCardFragment", message);

        // The composed message, with code, text and details, is reported through sendException
        // before any dialog is shown.
        SsoZennonexLoginBuilder.sendException(null, message, false, true);

        // Show immersive error dialog

        final Handler handlerFlikErrorDialog = new Handler(Looper.getMainLooper());

        handlerFlikErrorDialog.post(() -> this.showFlikErrorDialog());

        handlerFlikErrorDialog.postDelayed(this.fragment.showManualButtonRunnable, 10000L);
    }

    @Override
    public void notImplemented() {
        // Throws when the Flutter side has no handler for the invoked method, so the problem
        // surfaces as an exception rather than as a dialog.
        throw new RuntimeException("FLIKPOS RESPONSE method 'waitForPaytenResponse' not implemented in Flutter");
    }
}
