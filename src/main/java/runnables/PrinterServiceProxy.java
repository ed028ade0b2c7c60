/*
 * Wraps one call to PotrdiRacunHr, with its receipt, arguments and callback, in a Runnable so it
 * can run later, and selector picks which static PotrdiRacunHr method receives them.
 */
package runnables;

import java.util.HashMap;

import si.zennonex.blagajna.ext.RacunVO;

import zennonex.si.spletsispos.FiscalPotrdiRacun;
import zennonex.si.spletsispos.porezna.PotrdiRacunHr;

/**
 * Runs a PotrdiRacunHr channel call posted to the main thread: 6 prepares the receipt (protected
 * code), 7 fiscalizes it.
 */
public final class PrinterServiceProxy implements Runnable {

    private final PotrdiRacunHr potrdiRacunHr;
    private final RacunVO racunVO;
    private final HashMap arguments;
    private final Object callback;
    private final int selector;

    public PrinterServiceProxy(PotrdiRacunHr potrdiRacunHr, RacunVO racunVO, HashMap arguments, Object callback, int selector) {
        this.potrdiRacunHr = potrdiRacunHr;
        this.racunVO = racunVO;
        this.arguments = arguments;
        this.callback = callback;
        this.selector = selector;
    }

    @Override
    public void run() {
        // Only selector 6 chooses preparation; any other value fiscalizes. The callback must be
        // the listener type of the chosen branch, or the cast throws ClassCastException.
        if (selector == 6) {
            PotrdiRacunHr.invokePrepareForFiscalization(potrdiRacunHr, racunVO, arguments, (FiscalPotrdiRacun.IFiscalOnZoi) callback);
        } else {
            PotrdiRacunHr.invokeFiscalization(potrdiRacunHr, racunVO, arguments, (FiscalPotrdiRacun.IFiscalOnEor) callback);
        }
    }
}
