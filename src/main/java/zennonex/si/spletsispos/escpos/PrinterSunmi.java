/*
 * Sends raw printer bytes to the Flutter side: each internalWrite Base64-encodes the bytes without
 * line wraps and invokes "sumniPrintRawData" on BlagajnaPos.flutterEngineChannel with them under
 * the key "data". The success, error and not-implemented replies are all ignored, so a write
 * neither waits for nor reports the outcome; flush and close do nothing.
 */
package zennonex.si.spletsispos.escpos;

import android.util.Base64;

import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.util.HashMap;

import zennonex.si.spletsispos.app.BlagajnaPos;

public class PrinterSunmi extends PrinterWritter {
    @Override

    public void internalWrite(final byte[] bytes) throws IOException {

        final HashMap<String, String> arguments = new HashMap<>(1);
        arguments.put("data", Base64.encodeToString(bytes, Base64.NO_WRAP));

        BlagajnaPos.flutterEngineChannel.invokeMethod("sumniPrintRawData", arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {

            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {

            }

            @Override
            public void notImplemented() {

            }
        });


    }

    @Override
    public void internalFlush() {

    }

    @Override
    public void internalClose() {

    }
}
