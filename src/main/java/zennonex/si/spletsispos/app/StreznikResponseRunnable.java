package zennonex.si.spletsispos.app;

import zennonex.si.spletsispos.FiscalPotrdiRacun;

/**
 * Delivers a server reply to the listener. Selector 0 reports the receipt as sent and any other
 * value as confirmed; amount is passed through as given.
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
                StreznikKomunikacija.notifyReceiptSent(this.amount, this.listener);
                break;
            default:
                StreznikKomunikacija.notifyReceiptConfirmed(this.amount, this.listener);
                break;
        }
    }

}
