/*
 * Carries three untyped values and casts them according to the selector when run. Selector 0
 * passes a Jackson ObjectMapper and a BalanceResponse to the listener's reportBalanceResult. Any
 * other value hands a Thread and a Throwable to LoggingExceptionHandler.runUncaughtDelayed.
 */
package zennonex.si.spletsispos.app;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.velneria.timapi.BalanceResponse;

public final class BalanceLoggingRunnable implements Runnable {

    public final int selector;
    public final Object target;
    /**
     * Holds the ObjectMapper under selector 0 and the Thread otherwise; target and balance are
     * reinterpreted the same way. A value of the wrong type fails with ClassCastException only
     * when run() executes.
     */
    public final Object mapper;
    public final Object balance;

    public BalanceLoggingRunnable(final Object target, final Object mapper, final Object balance, final int selector) {
        this.selector = selector;
        this.target = target;
        this.mapper = mapper;
        this.balance = balance;
    }

    @Override
    public void run() {
        switch (this.selector) {
            case 0:
                ((WorldlineTimPlugin.TransactionFinishedListener) this.target).reportBalanceResult((ObjectMapper) this.mapper, (BalanceResponse) this.balance);
                break;
            default:
                LoggingExceptionHandler.runUncaughtDelayed((LoggingExceptionHandler) this.target, (Thread) this.mapper, (Throwable) this.balance);
                break;
        }
    }
    
}
