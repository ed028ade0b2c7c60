/*
 * Contract for a destination that takes one byte block per call and may block while doing so.
 */
package app.bridge;

public interface ByteSink {
    void write(byte[] data) throws InterruptedException;
}
