/*
 * Executor task that prints one log record to logcat and hands it to the current sink. It then
 * decrements the shared pending count, and once that count reaches zero it waits for the logger to
 * go idle before shutting the executor down.
 */
package com.alnolix.pclutilities;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

/** Container for a leaf log operation */
public final class LogRecordTask implements Runnable {
        public final LogRecord2 record;

        public LogRecordTask(LogRecord2 record) {
            this.record = record;
        }

        @Override
        public final void run() {
            Log.println(record.mLevel.getValue(), record.mTag, record.getSanitizedMessage());
            final Logger2.LogSink sink = (Logger2.LogSink) LogManager2.currentSink.get();
            try {
                if (null != sink) {
                    // clear the cancelled flag before writing
                    sink.cancelled.set(false);
                    try {
                        sink.write(record);
                    } catch (RuntimeException re) {
                        Log.w("PCLLogManager", Log.getStackTraceString(re));
                    }
                }
                // maintain the pending record-count
                final AtomicInteger pendingCount = LogManager2.pendingCount;
                int recordCount = pendingCount.decrementAndGet();
                if (recordCount <= 0) {
                    pendingCount.set(0);
                    LogManager2.shutdownWhenIdle();
                }
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
                Log.w("PCLLogManager", Log.getStackTraceString(ie));
                // Only write can throw this exception here, so sink is non-null; the pending count
                // is zeroed rather than decremented.
                sink.cancel();
                LogManager2.pendingCount.set(0);
            }
        }
    }
