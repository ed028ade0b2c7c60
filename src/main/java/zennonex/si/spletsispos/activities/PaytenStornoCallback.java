/*
 * Receives the result of a storno request sent over a Flutter MethodChannel. An error that arrives
 * while the activity is still alive is passed to the main looper as a CallbackRunnable. A success
 * result is only printed. showErrorDialog builds an OK-only terminal failure dialog on the
 * activity, and onDialogClick only dismisses a dialog.
 */
package zennonex.si.spletsispos.activities;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import zennonex.si.spletsispos.R;

class PaytenStornoCallback implements MethodChannel.Result {
	/**
	 * The Storno activity.
	 */
	final StornoActivity stornoActivity;

	/**
	 * Instantiates a new Payten storno callback.
	 */
	public PaytenStornoCallback(StornoActivity activity) {
		stornoActivity = activity;
	}

	@Override
	public void error(String errorCode, String errorMessage, Object errorDetails) {
		Log.e("PaymentCreditCardFragment", "PAYTEN REQUEST success: " + errorMessage);

		// The error is skipped once the activity is finishing or destroyed, so no dialog is built
		// for a window that is gone; in that case the error is only logged.
		if (!stornoActivity.isFinishing() && !stornoActivity.isDestroyed())
		{
			new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, 2));
		}
	}

	@Override
	public void notImplemented() {
		// MethodChannel calls notImplemented when the Dart side has no handler for the method, and
		// this turns that into an unchecked exception on the calling thread.
		throw new RuntimeException("PAYTEN REQUEST method 'executePaytenRequest' not implemented in Flutter");
	}

	@Override
	public void success(Object result) {
		System.out.println("STORNO CALL TO FLUTTER: executePaytenRequest success result:" + result);
	}

	static void showErrorDialog(PaytenStornoCallback callback) {
		ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(callback.stornoActivity);
		builder.setTitle(R.string.payten_title);
		builder.setMessage(callback.stornoActivity.getString(R.string.payten_terminal_faild));
		builder.setPositiveButton("OK", new DialogClickDispatcher(13));
		builder.create().show();
	}

	static void onDialogClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
