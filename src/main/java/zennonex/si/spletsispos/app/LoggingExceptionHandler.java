package zennonex.si.spletsispos.app;

import android.util.Log;

import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

/**
 * The app's handler of uncaught exceptions: reports the exception as fatal, then, after a short
 * wait that lets the report go out, hands it to the handler that was there before.
 */
public class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "LoggingExceptionHandler";
    private static final long DELAY_MS = 2000;

    private final Thread.UncaughtExceptionHandler previous;

    public LoggingExceptionHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "Uncaught exception in " + thread.getName(), ex);
        try {
            SsoZennonexLoginBuilder.sendException(ex, true);
        } catch (Throwable reportFailure) {
            Log.e(TAG, "Report failed", reportFailure);
        }
        new Thread(new BalanceLoggingRunnable(this, thread, ex, 1), TAG).start();
    }

    static void runUncaughtDelayed(LoggingExceptionHandler handler, Thread thread, Throwable ex) {
        try {
            Thread.sleep(DELAY_MS);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        if (handler.previous != null) {
            handler.previous.uncaughtException(thread, ex);
        }
    }
}
