/*
 * Receives the Flutter result of starting a Worldline test sale from the payment settings
 * fragment. On success it makes a second Flutter call, waitForWorldlineTapOnMobileResponse, and
 * hands that result to a WorldlineTestSaleResponseCallback, which keeps this object so it can
 * reach the same fragment. On error it reports the details through SsoZennonexLoginBuilder and
 * hands off to the main thread. A missing Flutter handler throws.
 */
package zennonex.si.spletsispos.activities;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.MethodChannel;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

class WorldlineTestSaleRequestCallback implements MethodChannel.Result {

    /**
     * Supplies the activity for dialogs and the string resources for messages, both here and in
     * the response callback.
     */
    final SettingsActivity.PaymentPreferenceFragment fragment;

    public WorldlineTestSaleRequestCallback(SettingsActivity.PaymentPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(@Nullable final Object resultObject) {
        // the request was started; now wait for the terminal's response
        BlagajnaPos.flutterEngineChannel.invokeMethod("waitForWorldlineTapOnMobileResponse", null, new WorldlineTestSaleResponseCallback(this));
    }

    @Override
    public void error(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
        Log.e("PaymentCreditCardFragment", "WORLDLINE REQUEST #5 error: " + errorMessage);
        SsoZennonexLoginBuilder.sendException(null,String.format("WORLDLINE REQUEST #5 error %s, %s, %s",errorCode,errorMessage,errorDetails), false, true);
        // Posted to the main looper so the follow-up runs on the UI thread, not on whichever
        // thread delivered this result.
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, 0));
    }

    @Override
    public void notImplemented() {
        throw new RuntimeException("WORLDLINE REQUEST method 'executeWorldlineTapOnMobileRequest' not implemented in Flutter");
    }

    /**
     * Uses the fragment's current activity as the dialog context and the fragment's strings for
     * its text.
     */
    void showWorldlineErrorDialog() {
        final ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(fragment.getActivity());
        builder.setTitle(R.string.common_error_info_title);
        builder.setMessage(fragment.getString(R.string.ispos_error_cannot_send_payten));
        builder.setPositiveButton("OK", new DialogClickDispatcher(4));
        final ImmersiveDialog createErrorMessageDialog = builder.create();
        createErrorMessageDialog.show();
    }

    static void onDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
