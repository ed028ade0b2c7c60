/*
 * Handles the reply to waitForWorldlineTapOnMobileResponse, the second step after
 * WorldlineStornoRequestCallback. A non-blank responseJsonString is read as a RestResponse of
 * CardTransaction. On a success status, its data becomes the storno card transaction of the
 * owner's partial payment and the activity is told the void succeeded. Other statuses post a
 * ResponseCallbackRunnable with the parsed response, while errors and empty replies post a
 * CallbackRunnable; showResponseErrorDialog and showCanceledDialog build the dialogs.
 */
package zennonex.si.spletsispos.activities;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.blagajna.worldline.CardPaymentRequest;
import si.zennonex.json.RestResponse;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;
import zennonex.si.spletsispos.v2.JsonStatics;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

import util.StringUtils;

class WorldlineStornoResponseCallback implements MethodChannel.Result {
	/**
	 * The Owner.
	 */
	final WorldlineStornoRequestCallback owner;

	/**
	 * Instantiates a new Worldline storno response callback.
	 */
	public WorldlineStornoResponseCallback(WorldlineStornoRequestCallback requestCallback) {
		// The activity, the partial payment and the original CardPaymentRequest are all read
		// through the owner.
		owner = requestCallback;
	}

	@Override
	public void error(String errorCode, String errorMessage, Object errorDetails) {
		// Errors are reported and the same dialog as for a missing response is shown.
		SsoZennonexLoginBuilder.sendException(null, String.format("%s, %s, %s", errorCode, errorMessage, errorDetails), false, true);
		new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, 4));
	}

	@Override
	public void notImplemented() {
		throw new RuntimeException("WORLDLINE REQUEST method 'waitForWorldlineTapOnMobileResponse' not implemented in Flutter");
	}

	@Override
	public void success(Object rawResult) {
		// A reply that is not a Map throws ClassCastException here.
		Map<String, String> result = ((Map<String, String>) rawResult);

		if (result != null && result.containsKey("responseJsonString") && (StringUtils.trimToNull(result.get("responseJsonString"))) != null) {
			String json = result.get("responseJsonString");
			RestResponse<CardTransaction> cResult = JsonStatics.fromJsonToRestResponse(BlagajnaPos.getObjectMapper(), json, CardTransaction.class);
			if (RestResponse.STATUS_SUCCESS.equals(cResult.getStatus()))
			{
				// The returned CardTransaction is stored as it is; for service types other than
				// SERVICE_TAPE_CANCEL, its identifying fields stay as the terminal returned them.
				owner.dpVO.setStornoCardTransaction(cResult.getData());

				// pri storniranju tap on mobile transakcije že pripravimo podatke o roditelju
				if (CardPaymentRequest.SERVICE_TAPE_CANCEL.equals(owner.paymentRequest.getServiceType()))
				{
					// For SERVICE_TAPE_CANCEL, these five fields are overwritten with the original
					// transaction's values, so the storno carries the original's id, code, card
					// digits, card type and merchant code.
					owner.dpVO.getStornoCardTransaction().setTransactionId(owner.dpVO.getCardTransaction().getTransactionId());
					owner.dpVO.getStornoCardTransaction().setTransactionCode(owner.dpVO.getCardTransaction().getTransactionCode());
					owner.dpVO.getStornoCardTransaction().setCardDigits(owner.dpVO.getCardTransaction().getCardDigits());
					owner.dpVO.getStornoCardTransaction().setCardType(owner.dpVO.getCardTransaction().getCardType());
					owner.dpVO.getStornoCardTransaction().setMerchantCode(owner.dpVO.getCardTransaction().getMerchantCode());
				}

				// Runs on the thread that delivered the result, while the failure dialogs are
				// posted to the main looper.
				owner.stornoActivity.onSuccessfullTransactionVoid();
			}
			else
			{
				new Handler(Looper.getMainLooper()).post(new ResponseCallbackRunnable(2, this, cResult));
			}
		}
		else
		{
			// A missing or empty response JSON is logged together with the raw reply before the
			// failure runnable is posted.
			Log.e("PaymentCreditCardFragment", "PAYTEN RESPONSE success: " + rawResult);
			new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, 4));
		}
	}

	static void showResponseErrorDialog(WorldlineStornoResponseCallback callback, RestResponse<CardTransaction> cResult) {
		ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(callback.owner.stornoActivity);
		builder.setTitle(R.string.worldline_error_dialog_title);
		String stringByName = ScriptEngineVelocity.getStringByName(cResult.getErrorKey());
		// Keys starting with WPI_ERR_COND_ are looked up with a prefix, so WPI_ERR_COND_X becomes
		// worldline_error_tap_on_mobile_WPI_ERR_COND_X. Any other key, null included, uses
		// stringByName, which is looked up beforehand in either case.
		builder.setMessage(cResult.getErrorKey() != null && cResult.getErrorKey().startsWith("WPI_ERR_COND_")
				? ScriptEngineVelocity.getStringByName("worldline_error_tap_on_mobile_" + cResult.getErrorKey())
				: stringByName);
		builder.setPositiveButton("OK", new DialogClickDispatcher(15));
		builder.create().show();
	}

	static void showCanceledDialog(WorldlineStornoResponseCallback callback) {
		ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(callback.owner.stornoActivity);
		builder.setTitle(R.string.worldline_error_dialog_title);
		builder.setMessage(callback.owner.stornoActivity.getString(R.string.payten_terminal_transaction_canceled));
		builder.setPositiveButton("OK", new DialogClickDispatcher(16));
		builder.create().show();
	}

	/**
	 * Both dismiss helpers only close the dialog and ignore which.
	 */
	static void dismissResponseErrorDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	static void dismissCanceledDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
