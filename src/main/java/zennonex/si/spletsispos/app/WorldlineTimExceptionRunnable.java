package zennonex.si.spletsispos.app;

import com.velneria.timapi.TimException;

/**
 * Hands a TimException to the plugin's error reporter for one operation, picked by selector.
 */
public final class WorldlineTimExceptionRunnable implements Runnable {

    public final int selector;
    public final WorldlineTimPlugin plugin;
    public final TimException exception;

    /**
     * Selector 0 to 10 picks a specific report. Eleven or any other value, negatives included, is
     * reported as a deactivate error.
     */
    public WorldlineTimExceptionRunnable(final WorldlineTimPlugin plugin, final TimException exception, final int selector) {
        this.selector = selector;
        this.plugin = plugin;
        this.exception = exception;
    }

    @Override
    public void run() {
        switch (this.selector) {
            case 0:
                WorldlineTimPlugin.reportConnectAsyncError(this.plugin, this.exception);
                break;
            case 1:
                WorldlineTimPlugin.reportLoginAsyncError(this.plugin, this.exception);
                break;
            case 2:
                WorldlineTimPlugin.reportLogoutError(this.plugin, this.exception);
                break;
            case 3:
                WorldlineTimPlugin.reportStatusError(this.plugin, this.exception);
                break;
            case 4:
                WorldlineTimPlugin.reportBalanceError(this.plugin, this.exception);
                break;
            case 5:
                WorldlineTimPlugin.reportCreditError(this.plugin, this.exception);
                break;
            case 6:
                WorldlineTimPlugin.reportReversalError(this.plugin, this.exception);
                break;
            case 7:
                WorldlineTimPlugin.reportCancelError(this.plugin, this.exception);
                break;
            case 8:
                WorldlineTimPlugin.reportPurchaseError(this.plugin, this.exception);
                break;
            case 9:
                WorldlineTimPlugin.reportMethodCallError(this.plugin, this.exception);
                break;
            case 10:
                WorldlineTimPlugin.reportActivateError(this.plugin, this.exception);
                break;
            // Catch-all branch, so a mistyped selector is reported as a deactivate error rather
            // than failing.
            default:
                WorldlineTimPlugin.reportDeactivateError(this.plugin, this.exception);
                break;
        }
    }

}
