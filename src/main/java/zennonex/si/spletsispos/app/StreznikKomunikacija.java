/*
 * Sends tip and shift exports to the Flutter side over a method channel and reports back through a
 * callback. exportNapitnina and posljiDnevniZakljucekVZalednoPisarno post a
 * StreznikResponseRunnable to the main looper. sendNapitninaExport and sendIzmenaExport call the
 * channel directly, so they must already run on the main thread, as Flutter requires for
 * invokeMethod. Every channel outcome ends in callback.racunPoslan, so the caller's flow continues
 * whether or not the export succeeded.
 */
package zennonex.si.spletsispos.app;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;

import zennonex.si.spletsispos.FiscalPotrdiRacun;

public class StreznikKomunikacija {

    private static final String TAG = "StreznikKomunikacija";

    /**
     * Forwards straight to the channel without switching threads; BlagajnaPos.flutterEngineChannel
     * must be set beforehand.
     */
    public static void sendNapitninaExport(Integer racunId, FiscalPotrdiRacun.IRacunPotrjenInPoslan callback) {
        invokeExportNapitnina(racunId, callback);
    }

    public static void sendIzmenaExport(Integer izmenaId, FiscalPotrdiRacun.IRacunPotrjenInPoslan callback) {
        invokeExportIzmena(izmenaId, callback);
    }

    /**
    * Exports the tip of the given invoice through the Flutter channel on the main thread.
     *
    * @param racunId Invoice id for proceed
    * @param callback Callback for next processing flow
    * */
    public static void exportNapitnina(Integer racunId, FiscalPotrdiRacun.IRacunPotrjenInPoslan callback) {
        // 0 runs sendNapitninaExport
        new Handler(Looper.getMainLooper()).post(new StreznikResponseRunnable(racunId, callback, 0));
    }

    /**
     * Passes racunId under the key racunId even when it is null; a successful call only logs the
     * string form of a non-null result.
     */
    private static void invokeExportNapitnina(Integer racunId, final FiscalPotrdiRacun.IRacunPotrjenInPoslan callback) {

        Map<String, Object> arguments = new HashMap<String, Object>(1);
        arguments.put("racunId", racunId);

        // These Result methods run later, after invokeMethod has returned.
        BlagajnaPos.flutterEngineChannel.invokeMethod("exportNapitnina", arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                if (result != null) {
                    String resultString = result.toString();
                    Log.d(TAG, resultString);
                }
                // A null callback is allowed, and each of the three result branches calls
                // racunPoslan once.
                if (callback != null) callback.racunPoslan();
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                Log.e(TAG, errorCode + " " + errorMessage);
                if (callback != null) callback.racunPoslan();
            }

            @Override
            public void notImplemented() {
                if (callback != null) callback.racunPoslan();
            }
        });
    }

    private static void invokeExportIzmena(Integer izmenaId, final FiscalPotrdiRacun.IRacunPotrjenInPoslan callback) {
        Map<String, Object> arguments = new HashMap<String, Object>(1);
        arguments.put("izmenaId", izmenaId);


        // A null izmenaId sends null arguments instead of a map holding a null value.
        BlagajnaPos.flutterEngineChannel.invokeMethod( "exportIzmena", izmenaId == null ? null : arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                if (result != null) {
                    String resultString = result.toString();
                    Log.d(TAG, "IZMENE EXPORT to E-RACUNI ENDED. Sended length: " + resultString.length());
                    Log.d(TAG, resultString);
                }
                if (callback != null) callback.racunPoslan();
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                Log.e(TAG, errorCode + " " + errorMessage + " errorDatails: " + errorDetails);
                if (callback != null) callback.racunPoslan();
            }

            @Override
            public void notImplemented() {
                if (callback != null) callback.racunPoslan();
            }
        });
    }

    /**
     * Queues the shift export on the main looper and returns before it starts; the outcome arrives
     * later through callback.
     */
    public static void posljiDnevniZakljucekVZalednoPisarno(VodenjeIzmenInDnevnikBO dnevnikVsehIzmen, Integer izmenaId, FiscalPotrdiRacun.IRacunPotrjenInPoslan callback) {
        // 1 runs sendIzmenaExport
        new Handler(Looper.getMainLooper()).post(new StreznikResponseRunnable(izmenaId, callback, 1));
    }

}
