/*
 * Receives the terminal's callback Uri and stores it as a string, then finishes at once so that
 * onDestroy forwards it, with the callback scheme, to Flutter over a method channel. The forward
 * runs whether or not the Uri was read.
 */
package si.zennonex.blagajna.vivawallet;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class VivaWalletResponseActivity extends Activity {
    /**
     * Stays null when the intent carries no Uri, and that null is still sent to Flutter.
     */
    private String data = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);

        try {
            Uri uri = getIntent().getData();

            if (uri == null) {
                throw new Exception("Internal error: Uri is null!");
            }

            data = uri.toString();

        } catch (Exception e) {
            Log.e("VIVA_WALLET", e.getMessage(), e);
            SsoZennonexLoginBuilder.sendException(e, null, false, true);
        }
        // Finishing here in every case is what triggers onDestroy and so the forwarding.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        HashMap<String, Object> callList = new HashMap<>();
        // Static value set by the VivaWalletSoftPOS constructor; it is null if no instance was
        // built in this process.
        callList.put("callbackScheme", VivaWalletSoftPOS.callbackScheme);
        callList.put("data", data);

        BlagajnaPos.flutterEngineChannel.invokeMethod("vivaWalletResponseFromLegacy", callList, new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object result) {

            }

            // Only failures are logged and reported; success and notImplemented results are
            // ignored.
            @Override
            public void error(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                String message = "ERROR MSG: " + errorMessage + " ERROR dETAILS: " + errorDetails;
                Log.e("VIVA_WALLET", message);
                SsoZennonexLoginBuilder.sendException(null, message, false, true);
            }

            @Override
            public void notImplemented() {

            }
        });
    }
}
