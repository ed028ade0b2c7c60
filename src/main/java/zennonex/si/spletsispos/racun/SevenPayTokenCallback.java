/*
 * Handles the Flutter reply to a token request and, on success, starts a sale on the soft POS.
 * success expects a JSON string and reads it as a RestResponse that wraps a SevenPayFirebaseToken.
 * With a success status, it resets the fragment's sevenPayBeenProcessed flag under the fragment's
 * lock and builds a SevenPaySoftPOS from the activity, the fragment's racunBO and the current
 * bill. It then requests the partial payment's amount with the token. A non-success status, a
 * thrown exception or a channel error reports the problem, calls hideManualButtonDelayed and posts
 * an error dialog to the main thread. Each channel callback begins with
 * notifySoftPosBeenProcessed.
 */
package zennonex.si.spletsispos.racun;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fasterxml.jackson.databind.JavaType;

import io.flutter.plugin.common.MethodChannel;

import java.util.Objects;

import si.zennonex.blagajna.ext.DelnoPlaciloVO;
import si.zennonex.blagajna.sevenpay.SevenPayFirebaseToken;
import si.zennonex.blagajna.sevenpay.SevenPaySoftPOS;
import si.zennonex.json.RestResponse;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

class SevenPayTokenCallback implements MethodChannel.Result {
    final PaymentCreditCardFragment fragment;
    /**
     * Passed to the SevenPaySoftPOS constructor when a sale starts.
     */
    final RacunActivity racunActivity;
    /**
     * The partial payment whose amount is charged in the sale.
     */
    final DelnoPlaciloVO dpVO;

    public SevenPayTokenCallback(PaymentCreditCardFragment paymentCreditCardFragment, RacunActivity racunActivity, DelnoPlaciloVO delnoPlacilo) {
        this.fragment = paymentCreditCardFragment;
        this.racunActivity = racunActivity;
        this.dpVO = delnoPlacilo;
    }

	/**
	 * Shown when reading the reply or starting the sale throws.
	 */
	final void showSevenPayFailureDialog() {
	
		// Show immersive error dialog
		final ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.fragment.getActivity());
			builder.setTitle(R.string.nakup_placilo_7pay_err_naslov);
			builder.setMessage(this.fragment.getString(R.string.nakup_placilo_dogodek_err_transaction_error));								
			final DialogInterface.OnClickListener confirmDialogListener = (dialog, which) -> {
			dialog.dismiss();
		};
		builder.setPositiveButton("OK", confirmDialogListener);
		builder.create().show();
	
	}

	/**
	 * Shown when the parsed response carries a status other than success.
	 */
	final void showSevenPayRejectedDialog() {
	
		// Show immersive error dialog
		final ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.fragment.getActivity());
		builder.setTitle(R.string.nakup_placilo_7pay_err_naslov);
		builder.setMessage(this.fragment.getString(R.string.nakup_placilo_dogodek_err_transaction_error));								
		final DialogInterface.OnClickListener confirmDialogListener = (dialog, which) -> {
			dialog.dismiss();
		};
		builder.setPositiveButton("OK", confirmDialogListener);
		builder.create().show();
	
	}

	/**
	 * Shown for a channel-level error, with the generic error text.
	 */
	final void showSevenPayErrorDialog() {
		
		// Show immersive error dialog
		final ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.fragment.getActivity());
		builder.setTitle(R.string.nakup_placilo_7pay_err_naslov);
		builder.setMessage(this.fragment.getString(R.string.nakup_placilo_dogodek_err));					
		final DialogInterface.OnClickListener confirmDialogListener = (dialog, which) -> {
			dialog.dismiss();
		};
		builder.setPositiveButton("OK", confirmDialogListener);
		builder.create().show();
	
	}

    @Override
    public void success(Object result) {

        this.fragment.notifySoftPosBeenProcessed();

        // A result that is not a String is silently ignored: no sale and no dialog, only the
        // notification above has run.
        if (result instanceof String) {

            // Building the parametric type RestResponse<SevenPayFirebaseToken> lets Jackson map
            // the data field to the token class. Without it, Jackson would produce a plain map.
            JavaType javaType = BlagajnaPos.getObjectMapper().getTypeFactory()
                    .constructParametricType(RestResponse.class, SevenPayFirebaseToken.class);

            try {

                RestResponse<SevenPayFirebaseToken> response = BlagajnaPos.getObjectMapper().readValue((String)result, javaType);

                // Objects.equals avoids a NullPointerException when the status is null.
                if (Objects.equals(response.getStatus(), RestResponse.STATUS_SUCCESS)) {

                    // The flag is written while holding the fragment's lock object, so threads
                    // that read it under the same lock see the new value.
                    synchronized (this.fragment.lock) {
                        this.fragment.sevenPayBeenProcessed = false;
                    }

                    SevenPayFirebaseToken firebaseToken = response.getData();

                    SevenPaySoftPOS sevenPaySoftPOS = new SevenPaySoftPOS(
                        this.racunActivity,
                        this.fragment.racunBO,
                        this.fragment.iRacunShared.getRacun());

                    // Start the 7pay sale transaction
                    sevenPaySoftPOS.saleRequest(
                        this.dpVO.getDelnoPlacilo().getZnesek(),
                        BlagajnaPos.getNastavitve().getPodDs(),
                        firebaseToken.getToken());

                    // The manual button is scheduled only after the sale request has been issued.
                    this.fragment.showManualButtonDelayed();
                } else {

                    // The raw response string itself is reported as the message.
                    SsoZennonexLoginBuilder.sendException(null, result, false, true);

                    // Show immersive error dialog

                    final Handler handlerSevenPayErrorDialog = new Handler(Looper.getMainLooper());

                    // The error paths hide the manual button, while the success path schedules it.
                    this.fragment.hideManualButtonDelayed();

                    handlerSevenPayErrorDialog.post(() -> this.showSevenPayRejectedDialog());
                }
            } catch (Exception ex) {

                this.fragment.notifySoftPosBeenProcessed();

                SsoZennonexLoginBuilder.sendException(ex, null, false, true);

                // Show immersive error dialog

                final Handler handlerSevenPayErrorDialog = new Handler(Looper.getMainLooper());

                this.fragment.hideManualButtonDelayed();

                handlerSevenPayErrorDialog.post(() -> this.showSevenPayFailureDialog());
            }
        }
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {

        // The fragment is notified before anything else, so it learns the outcome even if
        // reporting or the dialog fails.
        this.fragment.notifySoftPosBeenProcessed();

        final String message =
                    "7pay errorCode: " + errorCode +
                            " errorMessage: " + errorMessage +
                            " details: " + errorDetails;

        Log.e("PaymentCreditCardFragment", message);

        SsoZennonexLoginBuilder.sendException(null, message, false, true);

        // Show immersive error dialog

        final Handler handlerSevenPayErrorDialog = new Handler(Looper.getMainLooper());

        this.fragment.hideManualButtonDelayed();

        handlerSevenPayErrorDialog.post(() -> this.showSevenPayErrorDialog());
    }

    @Override
    public void notImplemented() {

        this.fragment.notifySoftPosBeenProcessed();

        // Thrown when the Flutter side does not implement the token method.
        throw new RuntimeException("7PAY RESPONSE method 'getSevenPayFirebaseToken' not implemented in Flutter");
    }
}
