/*
 * Receives the payment app's callback URI, returns control to RacunActivity and passes the raw URI
 * to the Flutter side. onCreate stores the URI in a field and in private shared preferences,
 * finishes, and reopens RacunActivity. onDestroy then sends the stored value over
 * BlagajnaPos.flutterEngineChannel and clears the preference. The preference copy lets onDestroy
 * recover the URI when the field is empty.
 */
package si.zennonex.blagajna.flik;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.racun.RacunActivity;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class FlikResponseActivity extends Activity {

    private String data = null;

    private void clearData() {
        SharedPreferences.Editor edit = sharedPrefs().edit();
        edit.remove("data");
        edit.apply();
    }

    private String getData() {
        return sharedPrefs().getString("data", null);
    }

    private void saveData(String data) {
        SharedPreferences.Editor edit = sharedPrefs().edit();
        edit.putString("data", data);
        edit.apply();
    }

    private SharedPreferences sharedPrefs() {
        return getSharedPreferences("_payment_provider_flik_pos_", MODE_PRIVATE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing null ignores any saved instance state, so each launch reads only the incoming
        // intent.
        super.onCreate(null);

        try {
            Uri uri = getIntent().getData();
            if (null != uri) {
                data = uri.toString();
                saveData(data);

                SsoZennonexLoginBuilder.sendException(null, "FLIK response URI: " + data, false, true);
                Log.d("FLIKPOS", this.data);
            } else {
                // A missing URI is thrown only to reach the shared report-and-log path; the
                // activity still finishes and reopens RacunActivity.
                throw new Exception("Internal error: Uri is null!");
            }
        } catch (Exception ex) {
            Log.e("FLIK", ex.getMessage(), ex);
            SsoZennonexLoginBuilder.sendException(ex, null, false, true);
        }

        setResult(RESULT_OK, new Intent());
        finish();

        Intent intent = new Intent(FlikResponseActivity.this, RacunActivity.class);
        // NEW_TASK with CLEAR_TOP and SINGLE_TOP brings an existing RacunActivity forward and
        // closes the activities above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Map<String, String> map = new HashMap<>();
        // If both the field and the preference are empty, the map carries a null value.
        if (this.data == null) this.data = getData();
        map.put("data", this.data);
        BlagajnaPos.flutterEngineChannel.invokeMethod("flikposResponseFromLegacy", map, new MethodChannel.Result() {
            @Override
            public void success(Object param) {

            }

            @Override
            public void notImplemented() {

            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                String errMsg = "ERROR MSG: " + errorCode + " ERROR DETAILS: " + errorDetails;
                Log.e("FLIKPOS", errMsg);
                SsoZennonexLoginBuilder.sendException(null, errMsg, false, true);
            }
        });
        // This runs right after invokeMethod returns, without waiting for the Flutter reply.
        clearData();
    }
}
