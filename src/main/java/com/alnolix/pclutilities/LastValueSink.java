package com.alnolix.pclutilities;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Base class for log sinks which keep the last value (the log path) handed to them
 */
public abstract class LastValueSink extends Logger2.LogSink {
    /**
     * Null until the first setValue call.
     */
    public final AtomicReference lastValue = new AtomicReference(null);
    public void setValue(String inName) {
        lastValue.set(inName);
    }
}
