/*
 * Handles the Flutter result of waiting for a Worldline test sale and turns it into reports or
 * error dialogs. success expects a map whose responseJsonString holds a RestResponse of
 * CardTransaction as JSON. A success status is only reported. Any other status is posted to the
 * main thread together with the parsed response. A missing or blank payload is posted with code 1,
 * and so are Flutter errors. Dialogs take their activity and strings from the fragment held by the
 * request callback.
 */
package zennonex.si.spletsispos.activities;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.json.RestResponse;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;
import zennonex.si.spletsispos.v2.JsonStatics;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

import util.StringUtils;

class WorldlineTestSaleResponseCallback  implements MethodChannel.Result {

    final WorldlineTestSaleRequestCallback outer;

    public WorldlineTestSaleResponseCallback(WorldlineTestSaleRequestCallback requestCallback) {
        this.outer = requestCallback;
    }

    @Override
    public void success(@Nullable Object resultString) {
        SsoZennonexLoginBuilder.sendException(null,"WORLDLINE REQUEST #1 error:" + resultString, false, true);
        // Unchecked cast: a non-null result that is not a Map throws ClassCastException here,
        // before any check runs.
        Map<String, Object> result = (Map<String, Object>) resultString;
        // The payload must exist and still be non-null after StringUtils.trimToNull; a null map,
        // an absent key or a value that trims to null all take the error branch.
        if(result != null && result.containsKey("responseJsonString") && StringUtils.trimToNull((String)result.get("responseJsonString")) != null) {
            final String resultObjectString = (String) result.get("responseJsonString");
            final RestResponse<CardTransaction> restResponse = JsonStatics.fromJsonToRestResponse(BlagajnaPos.getObjectMapper(), resultObjectString, CardTransaction.class);
            // Only STATUS_SUCCESS counts as a completed sale; every other status, including a null
            // one, goes to the error runnable with the parsed response.
            if(RestResponse.STATUS_SUCCESS.equals(restResponse.getStatus())) {
                SsoZennonexLoginBuilder.sendException(null,"WORLDLINE REQUEST #2 OK: " + resultObjectString, false, true);
            } else {
                new Handler(Looper.getMainLooper()).post(new ResponseCallbackRunnable(0, this, restResponse));
            }
        } else {
            SsoZennonexLoginBuilder.sendException(null,"WORLDLINE REQUEST #3 error:" + resultString, false, true);
            Log.e("PaymentCreditCardFragment", "PAYTEN RESPONSE success: " + resultString);
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, 1));
        }
    }

    @Override
    public void error(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
        // Flutter errors from the wait call are reported, and the user sees the generic error dialog.
        SsoZennonexLoginBuilder.sendException(null,String.format("WORLDLINE REQUEST #4 error: %s, %s, %s",errorCode,errorMessage,errorDetails), false, true);
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, 1));
    }

    @Override
    public void notImplemented() {
        throw new RuntimeException("WORLDLINE REQUEST method 'waitForWorldlineTapOnMobileResponse' not implemented in Flutter");
    }

    void showResponseErrorDialog(final RestResponse<CardTransaction> restResponse) {
        final ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.outer.fragment.getActivity());
        builder.setTitle(R.string.common_error_info_title);
        final String errorMessage = ScriptEngineVelocity.getStringByName(restResponse.getErrorKey());
        // Keys starting with WPI_ERR_COND_ get a prefixed lookup, so WPI_ERR_COND_X becomes
        // worldline_error_tap_on_mobile_WPI_ERR_COND_X; any other key, or a null one, uses the
        // message looked up by the key itself.
        builder.setMessage(restResponse.getErrorKey() != null && restResponse.getErrorKey().startsWith("WPI_ERR_COND_")? ScriptEngineVelocity.getStringByName("worldline_error_tap_on_mobile_" + restResponse.getErrorKey()) : errorMessage);
        builder.setPositiveButton("OK", new DialogClickDispatcher(5));
        final ImmersiveDialog createErrorMessageDialog = builder.create();
        createErrorMessageDialog.show();
    }

    /**
     * Shown when no usable response arrived; the text is the fixed unexpected_error string, not
     * anything from the terminal.
     */
    void showGenericErrorDialog() {
        final ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.outer.fragment.getActivity());
        builder.setTitle(R.string.common_error_info_title);
        builder.setMessage(this.outer.fragment.getString(R.string.unexpected_error));
        builder.setPositiveButton("OK", new DialogClickDispatcher(6));
        final ImmersiveDialog createErrorMessageDialog = builder.create();
        createErrorMessageDialog.show();
    }

    /**
     * Each dismiss handler only closes the dialog it is given and changes no payment state.
     */
    static void dismissResponseErrorDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void dismissGenericErrorDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
