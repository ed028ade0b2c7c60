package zennonex.si.spletsispos.app;

import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionResponse;

import si.zennonex.blagajna.ext.RacunVO;

/**
 * Runs one of five callbacks, each taking a target and a payload cast by the selector. Cases 0 and
 * 1 hand a TransactionResponse or a TimException to a TransactionFinishedListener. Case 2 gives a
 * status String to an UpdateUIListener, and case 3 calls WebServer.invokeIzbrisiRacun with an
 * Integer and a RacunVO.
 */
public final class WorldlineTimCallbackRunnable implements Runnable {

    public final int selector;
    public final Object target;
    public final Object payload;

    public WorldlineTimCallbackRunnable(final int selector, final Object target, final Object payload) {
        this.selector = selector;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (this.selector) {
            case 0:
                ((WorldlineTimPlugin.TransactionFinishedListener) this.target).dispatchTransactionResponse((TransactionResponse) this.payload);
                break;
            case 1:
                ((WorldlineTimPlugin.TransactionFinishedListener) this.target).reportTransactionFailure((TimException) this.payload);
                break;
            case 2:
                ((WorldlineTimPlugin.UpdateUIListener) this.target).notifyStatusMessage((String) this.payload);
                break;
            case 3:
                WebServer.invokeIzbrisiRacun((Integer) this.target, (RacunVO) this.payload);
                break;
            default:
                // Any other selector treats the target as the plugin and answers its pending
                // result with an error.
                WorldlineTimPlugin plugin = (WorldlineTimPlugin) this.target;
                // The code is always "ERROR" and no details object is sent. The message is the
                // exception's getMessage(), which may be null.
                plugin.result.error("ERROR", ((Exception) this.payload).getMessage(), null);
                // Clearing the result after replying leaves the plugin with no pending reply until
                // a new one is stored.
                plugin.result = null;
                break;
        }
    }
    
}
