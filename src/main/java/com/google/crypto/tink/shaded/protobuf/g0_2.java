package com.google.crypto.tink.shaded.protobuf;

/**
 * Small shared helpers that the shrinker gathered in this class.
 */
public final class g0_2 {
    private g0_2() {
    }

    /** The current time in milliseconds. */
    public static long c() {
        return System.currentTimeMillis();
    }
}
