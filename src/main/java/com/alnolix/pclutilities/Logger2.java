package com.alnolix.pclutilities;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Simple thread-safe asynchronous logger. When logging is enabled in {@link LogManager2}, each
 * message is formatted and queued on the log executor, which prints it to logcat and hands it to
 * the current log sink. At most {@link LogManager2#MAX_QUEUED_RECORDS} records are pending at once;
 * further messages are dropped.
 */
public class Logger2 {

    /**
     * Writes the message to the log manager with severeness 'Error'
     * - see {@link LogLevel} details
     *
     * @param tag    A TAG for this log
     * @param format the format of String you want to print to the logger.
     * @param args   the string -type arguments which will be formatted into the specified format.
     */
    public static void error(String tag, String format, Object... args) {
        log(LogLevel.ERR, tag, format, args);
    }


    /**
     * Writes the string representation of the stack trace to the
     * log manager as a warning
     * - see {@link LogLevel} details
     *
     * @param e the kind-of-Exception to print
     * @param tag the tag for this message
     */
    public static void warnException(String tag, Exception e) {
        // The stack trace is passed as an argument, so any '%' in it is printed as is.
        log(LogLevel.WRN,tag, "%s", Log.getStackTraceString(e));
    }

    /**
     * Writes the string representation of the stack trace to the
     * log manager as an information
     * - see {@link LogLevel} details
     *
     * @param e the kind-of-Exception to print
     * @param tag the tag for this message
     */
    public static void infoException(String tag, Exception e) {
        log(LogLevel.INF, tag, "%s", Log.getStackTraceString(e));
    }

    /**
     * Writes the message to the log manager with severeness 'Debug'
     * - see {@link LogLevel} details
     *
     * @param tag A TAG for this message
     * @param format the format of String you want to print to the logger.
     * @param args   the string -type arguments which will be formatted into the specified format.
     */
    public static void debug(String tag, String format, Object... args) {
        log(LogLevel.DBG, tag, format, args);
    }

    /**
     * Writes the message to the log manager with severeness 'Warning'
     * - see {@link LogLevel} details
     *
     * @param tag    a tag for this message
     * @param format the format of String you want to print to the logger.
     * @param args   the string -type arguments which will be formatted into the specified format.
     */
    public static void warn(String tag, String format, Object... args) {
        log(LogLevel.WRN, tag, format, args);
    }

    /**
     * Writes the message to the log manager with the given severeness
     * - see {@link LogLevel} details
     *
     * @param level  the level of this message
     * @param tag    a tag for this message
     * @param format the format of String you want to print to the logger.
     * @param args   the parameters to <pre>format</pre>
     */
    public static void log(LogLevel level, String tag, String format, Object... args) {

        // Checked before formatting so that disabled logging costs nothing. It is checked again
        // before queueing because the flag may change in between.
        if (LogManager2.enabled.get()) {
            final Date date = Calendar.getInstance().getTime();
            // A '%' without a matching argument makes String.format throw, and that exception
            // reaches the caller.
            final String preformattedMsg = String.format(format, args);
            LogRecord2 logRecord = null;
            if (LogManager2.enabled.get()) {
                final ExecutorService executor = LogManager2.getExecutor();
                logRecord = new LogRecord2(tag, date, level, preformattedMsg);
                final AtomicInteger pendingCount = LogManager2.pendingCount;
                // Once MAX_QUEUED_RECORDS tasks are pending, new records are dropped without
                // notice.
                if ((null != executor) && (pendingCount.get() < LogManager2.MAX_QUEUED_RECORDS)) {
                    // Incremented before submit so the task's own decrement never undercounts. A
                    // rejected submit undoes it.
                    pendingCount.incrementAndGet();
                    try {
                        executor.submit(new LogRecordTask(logRecord));
                    } catch (RejectedExecutionException rex) {
                        Log.e("PCLLogManager", Log.getStackTraceString(rex));
                        pendingCount.decrementAndGet();
                    }
                }
            }
        }
    }

    /** base class for all PCLLogManager targets */
    public static abstract class LogSink {

        /**
         * Set by cancel and cleared by LogRecordTask before every write.
         */
        public final AtomicBoolean cancelled = new AtomicBoolean(false);

        /**
         * Writes one log record
         * @param record the record payload to write
         * @throws InterruptedException
         */
        public abstract void write(LogRecord2 record) throws InterruptedException;

        /**
         * Overrides must call super so that the flag is set.
         */
        public void cancel() {
            cancelled.set(true);
        }

    }
}
