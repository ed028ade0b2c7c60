package com.alnolix.pclutilities;

/** A log instruction which informs the current log sink to stop. */
public class SinkStopTask implements Runnable{

    @Override
    public final void run() {
        // The sink stays installed; the next record task clears its flag and writes again.
        final Logger2.LogSink leaf = (Logger2.LogSink) LogManager2.currentSink.get();
        if (null != leaf) {
            leaf.cancel();
        }
    }
}
