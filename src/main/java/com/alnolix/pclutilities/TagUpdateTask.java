/*
 * Executor task that stores a new log path as the last tag and passes it to the current sink when
 * that sink keeps a last value. Running on the same executor keeps it ordered with sink swaps.
 */
package com.alnolix.pclutilities;

/** Configures the last tag used, and optionally applies it to the sink */
public final class TagUpdateTask implements Runnable{
    public final String tag;

    public TagUpdateTask(String tag){
        this.tag = tag;
    }

    @Override
    public final void run() {
        LogManager2.lastTag.set(tag);
        final Logger2.LogSink sink = (Logger2.LogSink) LogManager2.currentSink.get();
        if (sink instanceof LastValueSink) ((LastValueSink) sink).setValue(tag);
        final int count = LogManager2.pendingCount.decrementAndGet();
        if (count <= 0) {
            LogManager2.pendingCount.set(0);
            LogManager2.shutdownWhenIdle();
        }
    }
}
