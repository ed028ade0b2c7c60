package zennonex.si.spletsispos.app;

import com.velneria.timapi.TimException;

/**
 * Passes a stored TimException to an UpdateUIListener, chosen by selector. Selector 0 reports it
 * through reportConnectError; any other value reports it through reportLoginError.
 */
public final class UpdateUIErrorRunnable implements Runnable {
    
    public final int selector;
    public final WorldlineTimPlugin.UpdateUIListener listener;
    public final TimException exception;

    public UpdateUIErrorRunnable(final WorldlineTimPlugin.UpdateUIListener listener, final TimException exception, final int selector) {
        this.selector = selector;
        this.listener = listener;
        this.exception = exception;
    }
    
    @Override
    public void run() {
        switch (this.selector) {
            case 0:
                this.listener.reportConnectError(this.exception);
                break;
            default:
                this.listener.reportLoginError(this.exception);
                break;
        }
    }
    
}
