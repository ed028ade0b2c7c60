package zennonex.si.spletsispos.app;

import zennonex.si.spletsispos.FiscalPotrdiRacun;

/**
 * Runs an export posted to the main thread: selector 0 exports a tip, any other value a shift;
 * amount is the receipt or shift id.
 */
public final class StreznikResponseRunnable implements Runnable {

    public final int selector;
    public final Integer amount;
    public final FiscalPotrdiRacun.IRacunPotrjenInPoslan listener;

    public StreznikResponseRunnable(final Integer amount, final FiscalPotrdiRacun.IRacunPotrjenInPoslan listener, final int selector) {
        this.selector = selector;
        this.amount = amount;
        this.listener = listener;
    }

    @Override
    public void run() {
        switch (this.selector) {
            case 0:
                StreznikKomunikacija.sendNapitninaExport(this.amount, this.listener);
                break;
            default:
                StreznikKomunikacija.sendIzmenaExport(this.amount, this.listener);
                break;
        }
    }

}
