package zennonex.si.spletsispos;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import si.zennonex.blagajna.service.bo.RacunBO;

import zennonex.si.spletsispos.app.BlagajnaPos;

/**
 * Base of the fiscal confirmations (furs/PotrdiRacun, porezna/PotrdiRacunHr): holds the receipt BO
 * and the listener that is told when a receipt has gone to the back office.
 */
public abstract class FiscalPotrdiRacun implements Fiscalization {

    private static final String TAG = "FiscalPotrdiRacun";

    /** Date and time as the tax office writes them, e.g. 2015-08-11T08:43:06. */
    public static final SimpleDateFormat fursDATE = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /** Told when a receipt has been sent to the back office (or the send ended). */
    public interface IRacunPotrjenInPoslan {
        void racunPoslan();
    }

    /** Receives the EOR (JIR), or a text starting with "error:". */
    public interface IFiscalOnEor {
        void onEorCreated(String eor);
    }

    /** Receives the protected code (ZOI / ZKI), or null. */
    public interface IFiscalOnZoi {
        void onZoiCreated(String zoi);
    }

    protected final RacunBO racunBO;
    protected final IRacunPotrjenInPoslan racunPotrjenInPoslanCallback;

    public FiscalPotrdiRacun(RacunBO racunBO, IRacunPotrjenInPoslan racunPotrjenInPoslanCallback) {
        this.racunBO = racunBO;
        this.racunPotrjenInPoslanCallback = racunPotrjenInPoslanCallback;
    }

    /**
     * Sends the receipt to the back office through the Flutter side ("exportRacun"), on the main
     * thread; returns at once.
     */
    @Override
    public void posljiRacunVZalednoPisarno(Integer racunId) {
        new Handler(Looper.getMainLooper()).post(() -> posljiRacunLambda(this, racunId));
    }

    /** The listener's racunPoslan runs on success, error and notImplemented alike. */
    public static void posljiRacunLambda(FiscalPotrdiRacun target, Integer racunId) {
        Map<String, Object> arguments = new HashMap<>(1);
        arguments.put("racunId", racunId);
        BlagajnaPos.flutterEngineChannel.invokeMethod("exportRacun", arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                if (result != null) {
                    Log.d(TAG, result.toString());
                }
                target.racunPoslan();
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                Log.e(TAG, errorCode + " " + errorMessage);
                target.racunPoslan();
            }

            @Override
            public void notImplemented() {
                target.racunPoslan();
            }
        });
    }

    private void racunPoslan() {
        if (racunPotrjenInPoslanCallback != null) {
            racunPotrjenInPoslanCallback.racunPoslan();
        }
    }
}
