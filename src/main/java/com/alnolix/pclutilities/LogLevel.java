package com.alnolix.pclutilities;

import android.util.Log;

/**
 * Specifies an enumeration of Log levels, and provides a method which converts these values to the
 * correct constant used by the Android Log object.
 */
public enum LogLevel {
    /**
     * Declared in increasing severity, matching the android.util.Log priorities that LogRecord2
     * compares against ERR.
     */
    VRB(Log.VERBOSE),
    DBG(Log.DEBUG),
    INF(Log.INFO),
    WRN(Log.WARN),
    ERR(Log.ERROR);

    private final int mValue;

    LogLevel(int value) {
        this.mValue = value;
    }

    /**
     * Returns the android Log integer value represented by this particular level
     *
     * @return The android log level.
     */
    public final int getValue() {
        return mValue;
    }
}
