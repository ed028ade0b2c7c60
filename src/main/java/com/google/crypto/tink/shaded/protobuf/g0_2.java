package com.google.crypto.tink.shaded.protobuf;

/**
 * The app's own helper under a shrunk name (not Tink's): the clock the business layer reads.
 */
public final class g0_2 {

    private g0_2() {
    }

    /**
     * The current time in epoch milliseconds.
     */
    public static long c() {
        return System.currentTimeMillis();
    }
}
