/*
 * Handles the Flutter method-channel reply to a request that starts a terminal payment. Each
 * callback first calls notifySoftPosBeenProcessed on the owning fragment. success does nothing
 * more. error logs the message, posts an error dialog on the fragment's view and calls
 * showManualButtonDelayed. notImplemented throws.
 */
package zennonex.si.spletsispos.racun;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.BlagajnaPos;

class PaytenExecuteCallback implements MethodChannel.Result {
    final PaymentCreditCardFragment fragment;

    public PaytenExecuteCallback(PaymentCreditCardFragment paymentCreditCardFragment) {
        this.fragment = paymentCreditCardFragment;
    }

	/**
	 * The activity is passed in; error captures the app's currentActivity for it. Nothing is built
	 * once the fragment is detached, because getString would then throw IllegalStateException.
	 */
	final void showPaytenErrorDialog(final Activity act) {
		
		// Show immersive error dialog
		if (this.fragment.isAdded()) {
			final ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(act);
			builder.setTitle(R.string.nakup_placilo_dogodek_err_naslov);
			builder.setMessage(this.fragment.getString(R.string.nakup_placilo_dogodek_err));					
			final DialogInterface.OnClickListener confirmDialogListener = (dialog, which) -> {
					dialog.dismiss();
			};
			builder.setPositiveButton("OK", confirmDialogListener);
			builder.create().show();
		}
	
	}

    @Override
    public void success(Object result) {
        this.fragment.notifySoftPosBeenProcessed();
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {

        this.fragment.notifySoftPosBeenProcessed();

        Log.e("PaymentCreditCardFragment", "PAYTEN REQUEST success: " + errorMessage);

        // Show immersive error dialog

        final Activity currentActivity = ((BlagajnaPos)BlagajnaPos.getAppContext()).currentActivity;

        // Posting through the fragment's view runs the dialog on the UI thread. When there is no
        // view, no dialog appears, but showManualButtonDelayed still runs.
        if (this.fragment.getView() != null) {
            this.fragment.getView().post(() -> this.showPaytenErrorDialog(currentActivity));
        }

        this.fragment.showManualButtonDelayed();
    }

    @Override
    public void notImplemented() {

        this.fragment.notifySoftPosBeenProcessed();

        throw new RuntimeException("PAYTEN REQUEST method 'executePaytenRequest' not implemented in Flutter");
    }
}
