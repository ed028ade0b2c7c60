/*
 * First step of a two-call card void over Flutter. When the request call succeeds, its result is
 * ignored and waitForWorldlineTapOnMobileResponse is invoked on the shared engine channel. The
 * WorldlineStornoResponseCallback passed with it keeps this object so it can reach the activity,
 * the partial payment and the original request. Errors are reported and a CallbackRunnable is
 * posted to the main looper; showErrorDialog builds the tap-on-mobile failure dialog.
 */
package zennonex.si.spletsispos.activities;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import si.zennonex.blagajna.ext.DelnoPlaciloVO;
import si.zennonex.blagajna.worldline.CardPaymentRequest;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

class WorldlineStornoRequestCallback implements MethodChannel.Result {

	/**
	 * The Storno activity.
	 */
	final StornoActivity stornoActivity;
	/**
	 * The Dp vo.
	 */
	final DelnoPlaciloVO dpVO;
	/**
	 * The Payment request.
	 */
	final CardPaymentRequest paymentRequest;

	/**
	 * Instantiates a new Worldline storno request callback.
	 */
	public WorldlineStornoRequestCallback(StornoActivity activity, DelnoPlaciloVO vo, CardPaymentRequest request) {
		super();
		stornoActivity = activity;
		dpVO = vo;
		paymentRequest = request;
	}

	@Override
	public void error(String errorCode, String errorMessage, Object errorDetails) {
		Log.e("PaymentCreditCardFragment", "WORLDLINE REQUEST success: " + errorMessage);
		// The report joins code, message and details with commas; for example, null details give
		// "E1, timeout, null".
		SsoZennonexLoginBuilder.sendException(null, String.format("%s, %s, %s", errorCode, errorMessage, errorDetails), false, true);
		new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, 3));
	}

	@Override
	public void notImplemented() {
		throw new RuntimeException("WORLDLINE REQUEST method 'executeWorldlineTapOnMobileRequest' not implemented in Flutter");
	}

	@Override
	public void success(Object result) {
		// The second call starts only after the first one succeeds, so a failed request never
		// waits for a response.
		BlagajnaPos.flutterEngineChannel.invokeMethod("waitForWorldlineTapOnMobileResponse", null, new WorldlineStornoResponseCallback(this));
	}

	static void showErrorDialog(WorldlineStornoRequestCallback callback) {
		ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(callback.stornoActivity);
		builder.setTitle(R.string.worldline_error_dialog_title);
		builder.setMessage(callback.stornoActivity.getString(R.string.worldline_error_dialog_tap_on_mobile_faild));
		builder.setPositiveButton("OK", new DialogClickDispatcher(14));
		builder.create().show();
	}

	/**
	 * Only closes the dialog; which is unused.
	 */
	static void onDialogClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
