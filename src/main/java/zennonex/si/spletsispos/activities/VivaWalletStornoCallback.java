/*
 * Turns the Flutter reply to a card void into a storno card transaction. An error, or a missing or
 * blank responseJsonString, is reported or logged and a failure dialog is shown on the main
 * looper. Otherwise the JSON is parsed into a TransactionResponse. On SUCCESS, a CardTransaction
 * is filled from it, stored on the partial payment, and the activity is told the void succeeded.
 * Any other status posts a ResponseCallbackRunnable, and showResponseDialog then picks the
 * canceled or the failed message.
 */
package zennonex.si.spletsispos.activities;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import si.zennonex.blagajna.ext.DelnoPlaciloVO;
import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.blagajna.vivawallet.TransactionResponse;
import si.zennonex.blagajna.vivawallet.TransactionStatus;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.racun.CardTransactionResult;
import zennonex.si.spletsispos.v2.JsonStatics;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

import util.StringUtils;

class VivaWalletStornoCallback implements MethodChannel.Result {

	/**
	 * The Storno activity.
	 */
	final StornoActivity stornoActivity;
	/**
	 * The Dp vo.
	 */
	final DelnoPlaciloVO dpVO;

	/**
	 * Instantiates a new Viva Wallet storno callback.
	 */
	public VivaWalletStornoCallback(StornoActivity activity, DelnoPlaciloVO vo) {
		super();
		stornoActivity = activity;
		dpVO = vo;
	}

	@Override
	public void error(String errorCode, String errorMessage, Object errorDetails) {
		StringBuilder sb = new StringBuilder("VivaWallet errorCode: ");
		sb.append(errorCode);
		sb.append(" errorMessage: ");
		sb.append(errorMessage);
		sb.append(" details: ");
		sb.append(errorDetails);
		String msg = sb.toString();
		Log.e("PaymentCreditCardFragment", msg);
		SsoZennonexLoginBuilder.sendException(null, msg, false, true);

		new Handler(Looper.getMainLooper()).post(() -> {
			ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(stornoActivity);
			builder.setTitle(R.string.payten_title);
			builder.setMessage(stornoActivity.getString(R.string.payten_terminal_faild));
			builder.setPositiveButton("OK", new DialogClickDispatcher(10));
			builder.create().show();
		});
	}

	@Override
	public void notImplemented() {
		throw new RuntimeException("VIVA WALLET RESPONSE method 'waitForPaytenResponse' not implemented in Flutter");
	}

	@Override
	public void success(Object rawResult) {
		Log.e("PaymentCreditCardFragment", "VIVA WALLET RESPONSE success JSON: " + rawResult);
		// The reply must be a Map or null; any other type throws ClassCastException here, and
		// nothing in this method catches it.
		Map<String, String> result = ((Map<String, String>)rawResult);

		// The key must exist and its value must stay non-null after trimToNull; otherwise the else
		// branch treats the reply as no response.
		if (result != null && result.containsKey("responseJsonString") && (StringUtils.trimToNull(result.get("responseJsonString"))) != null) {
			String json = result.get("responseJsonString");
			TransactionResponse tr = JsonStatics.fromJson(BlagajnaPos.getObjectMapper(), json, TransactionResponse.class);

			if (TransactionStatus.SUCCESS.equals(tr.getStatus()))
			{
				CardTransaction ccTran = new CardTransaction();
				ccTran.setMerchantCode(tr.getAuthorisationCode());
				ccTran.setTransactionCode(tr.getReferenceNumber());
				ccTran.setTransactionId(tr.getTransactionId());
				ccTran.setCardType(tr.getCardType());
				// The card digits come from the account number through getLast4Digits, then
				// maxLength with a limit of 4.
				ccTran.setCardDigits(CardTransactionResult.maxLength(CardTransactionResult.getLast4Digits(tr.getAccountNumber()), 4));
				// terminalType is a fixed marker string for transactions built on this path.
				ccTran.setTerminalType("VivaWalletSmartPOS");
				ccTran.setTerminalResponse(tr.getRawData());
				dpVO.setStornoCardTransaction(ccTran);

				// This is called directly on the thread that delivered the result; it is not
				// posted to the main looper like the failure dialogs.
				stornoActivity.onSuccessfullTransactionVoid();
			}
			else
			{
				// Every non-success status, user cancel included, goes to a runnable built with
				// the number 1 and the parsed response.
				new Handler(Looper.getMainLooper()).post(new ResponseCallbackRunnable(1, this, tr));
			}
		}
		else
		{
			Log.e("PaymentCreditCardFragment", "VIVA WALLET RESPONSE success: " + rawResult);
			new Handler(Looper.getMainLooper()).post(() -> {
				ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(stornoActivity);
				builder.setTitle(R.string.payten_title);
				builder.setMessage(stornoActivity.getString(R.string.payten_terminal_transaction_faild));
				builder.setPositiveButton("OK", new DialogClickDispatcher(12));
				builder.create().show();
			});
		}
	}

	static void showResponseDialog(VivaWalletStornoCallback callback, TransactionResponse tr) {
		ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(callback.stornoActivity);
		builder.setTitle(R.string.payten_title);
		// USER_CANCELED gets the canceled message; every other non-success status gets the generic
		// transaction-failed message.
		builder.setMessage(callback.stornoActivity.getString(TransactionStatus.USER_CANCELED.equals(tr.getStatus()) ? R.string.payten_terminal_transaction_canceled : R.string.payten_terminal_transaction_faild));
		builder.setPositiveButton("OK", new DialogClickDispatcher(11));
		builder.create().show();
	}

	/**
	 * The three dismiss helpers ignore the button index and only close the dialog.
	 */
	static void dismissErrorDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	static void dismissResponseDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	static void dismissNoResponseDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
