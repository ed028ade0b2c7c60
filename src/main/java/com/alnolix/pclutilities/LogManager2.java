package com.alnolix.pclutilities;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the state of the logger: the enabled flag, the current log sink and the single-thread
 * executor which runs the log tasks in submission order
 */
public class LogManager2 {
    /**
     * Static members only.
     */
    private LogManager2() {
    }

    /**
     * Enables the logger
     */
    public static final AtomicBoolean enabled = new AtomicBoolean(false);

    /**
     * Number of submitted log tasks which have not finished yet
     */
    public static final AtomicInteger pendingCount = new AtomicInteger(0);

    /**
     * The last log path handed to the active logger
     */
    public static final AtomicReference lastTag = new AtomicReference(null);

    /**
     * Null until the first SinkSwapTask runs.
     */
    public static final AtomicReference currentSink = new AtomicReference(null);

    /**
     * The executor which runs the log tasks
     */
    public static final AtomicReference executor = new AtomicReference(null);

    // lazily creates the executor, or a new one once the previous one was shut down
    public static synchronized ExecutorService getExecutor() {
        // synchronized so concurrent callers share one executor. A new executor replaces one that
        // was shut down.
        if ((null == executor.get()) || ((ExecutorService) executor.get()).isShutdown()) {
            executor.set(Executors.newSingleThreadExecutor());
        }
        return (ExecutorService) executor.get();
    }


    /**
     * Maximum number of pending log tasks; Logger2 drops records above it.
     */
    static final int MAX_QUEUED_RECORDS = 100;
    private final static int TERMINATION_TIMEOUT = 100;
    final static int TERMINATION_DELAY = 100;

    //Shutdown the executor when all pending task are executed
    public static void shutdownWhenIdle() {
        try {
            /**
             * wait pending task executed or time out before shutting down the executor.
             * abort if new task submitted.
             */
            int count = 0;
            // Polls up to 100 times at 100 ms, about 10 s, on the executor thread. Any submit in
            // that time raises the count and keeps the executor.
            for (int i = 0; i < TERMINATION_TIMEOUT; i++) {
                Thread.sleep(TERMINATION_DELAY);
                count = pendingCount.get();
                /** A task was submitted, leave shutdown to that task */
                if (count > 0)
                    break;
            }
            if (count <= 0){
                // Cleared first so that concurrent getExecutor calls create a fresh executor. The
                // stop task still runs on the old one before shutdown completes.
                final ExecutorService exec = (ExecutorService) executor.getAndSet(null);
                Log.v("PCLLogManager", "Stopping");
                if (null != exec){
                    exec.submit(new SinkStopTask());
                    exec.shutdown();
                }
            }
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            Log.w("PCLLogManager", Log.getStackTraceString(ex));
        }
    }

    /**
     * Assign a new log sink; the previous sink is cancelled.
     * @see LastValueSink
     *
     * @param newSink the new log sink to apply
     */
    public static void setSink(LastValueSink newSink) {
        final ExecutorService exec = getExecutor();
        if (null != exec) {
            // Counted before submit. SinkSwapTask decrements it, and a rejected submit undoes it.
            pendingCount.incrementAndGet();
            try {
                exec.submit(new SinkSwapTask(newSink));
            } catch (RejectedExecutionException rex) {
                Log.e("PCLLogManager", Log.getStackTraceString(rex));
                pendingCount.decrementAndGet();
            }
        }
    }

    /**
     * Assigns the log path within the sink context.
     * @see LastValueSink
     * @param context the current activity context.
     * @param logPath the path to use for the logging device; if null, the application's external
     *                files directory is used
     */
    public static void startLogging(Context context, String logPath) {
        if (null == logPath) {
            // A null path falls back to the app's external files directory.
            logPath = context.getExternalFilesDir(null).getAbsolutePath();
        }
        final ExecutorService exec = getExecutor();
        if ((null != exec) && (null != pendingCount)) {
            pendingCount.incrementAndGet();
            try {
                exec.submit(new TagUpdateTask(logPath));
            } catch (RejectedExecutionException rex) {
                Log.e("PCLLogManager", Log.getStackTraceString(rex));
                pendingCount.decrementAndGet();
            }
        }
    }

}
