package com.alnolix.pclutilities;

/**
 * Trace log of the PCL library's calls.
 */
public final class PclLog {
    private PclLog() {
    }

    public static void debug(String tag, String message) {
        Logger2.debug(tag, "%s", message);
    }

    public static void debug(String tag, String format, Object... args) {
        Logger2.debug(tag, format, args);
    }
}
