package com.alnolix.pclutilities;

/**
 * Trace log of the PCL library's calls.
 */
public final class d_2 {
    private d_2() {
    }

    public static void a(String tag, String message) {
        Logger2.debug(tag, "%s", message);
    }

    public static void a(String tag, String format, Object... args) {
        Logger2.debug(tag, format, args);
    }
}
