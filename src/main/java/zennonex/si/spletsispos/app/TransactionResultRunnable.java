/*
 * Reinterprets its four stored values according to the selector. Selector 0 calls
 * reportTransactionSuccess on a TransactionFinishedListener with a String, an ObjectMapper and a
 * TransactionResponse. Any other value calls WebServer.invokePotrdiRacun with a WebServer, a
 * RacunVO and two Integers.
 */
package zennonex.si.spletsispos.app;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.velneria.timapi.TransactionResponse;

import java.io.Serializable;

import si.zennonex.blagajna.ext.RacunVO;

public final class TransactionResultRunnable implements Runnable {

    public final int selector;
    public final Object target;
    /**
     * Holds a String under selector 0 and a RacunVO otherwise.
     */
    public final Serializable json;
    /**
     * Holds a Jackson ObjectMapper under selector 0 and an Integer otherwise. Both types implement
     * Serializable, which lets this field hold either.
     */
    public final Serializable mapper;
    public final Object response;

    public TransactionResultRunnable(final Object target, final Serializable json, final Serializable mapper, final Object response, final int selector) {
        this.selector = selector;
        this.target = target;
        this.json = json;
        this.mapper = mapper;
        this.response = response;
    }

    @Override
    public void run() {
        switch (this.selector) {
            case 0:
                ((WorldlineTimPlugin.TransactionFinishedListener) this.target).reportTransactionSuccess((String) this.json, (ObjectMapper) this.mapper, (TransactionResponse) this.response);
                break;
            default:
                WebServer.invokePotrdiRacun((WebServer) this.target, (RacunVO) this.json, (Integer) this.mapper, (Integer) this.response);
                break;
        }
    }

}
