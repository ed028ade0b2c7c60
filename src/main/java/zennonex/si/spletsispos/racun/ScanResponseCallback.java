/*
 * Receives the reply to waitForScanResponse and hands the scanned code to the fragment's
 * onBarcodeSearch with true. Only a HashMap reply with a non-null "value" entry is used, and other
 * shapes are ignored. Errors are logged together with the earlier request result, and a missing
 * Flutter implementation throws.
 */
package zennonex.si.spletsispos.racun;

import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

class ScanResponseCallback implements MethodChannel.Result {
    final ScanRequestCallback requestCallback;
    final Object requestResult;

    public ScanResponseCallback(ScanRequestCallback requestCallback, Object requestResult) {
        this.requestCallback = requestCallback;
        this.requestResult = requestResult;
    }

    @Override
    public void success(Object resultData) {
        String value;
        if (resultData instanceof HashMap) {
            HashMap resultMap = (HashMap) resultData;
            Object codeObj = resultMap.get("value");
            // The cast assumes the entry is a String; any other type throws ClassCastException.
            value = codeObj != null ? (String) codeObj : null;
            Log.d("RacunFragment", "RESULT FROM SCAN: " + value);
            if (value != null) {
                this.requestCallback.fragment.onBarcodeSearch(value, true);
            }
        }
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        Log.e("RacunFragment", "SCAN RESPONSE error: " + this.requestResult);
    }

    @Override
    public void notImplemented() {
        throw new RuntimeException("SCAN RESPONSE method 'waitForScanResponse' not implemented in Flutter");
    }
}
