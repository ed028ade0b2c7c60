package com.alnolix.pclutilities;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Container for a single logged record
 */
public final class LogRecord2 implements Serializable {
    LogLevel mLevel;
    Date mDate;

    String mMessage;

    String mTag;

    /**
     * Method initializes a new instance of the Log Record 2 class
     *
     * @param tag       The tag of this record
     * @param date      The date and timestamp of the log
     * @param level     The log level of this record
     * @param message   The string-payload of this record
     */
    public LogRecord2(String tag, Date date, LogLevel level, String message) {
        this.mLevel    = level;
        this.mDate     = date;
        this.mMessage  = message;
        this.mTag      = tag;
    }

    /**
     * Sanitises a message
     *
     * @return a sanitized version of the original log record
     */
    public final String getSanitizedMessage() {
        // Only CRLF pairs are replaced; a lone '\n' stays.
        String sanitizedMessage = mMessage.replace("\r\n", " ");

        // Add special indications
        if (mLevel.getValue() < LogLevel.ERR.getValue() && sanitizedMessage.contains("Exception")) {
            sanitizedMessage = sanitizedMessage.replace("Exception", " - Internal:");
        }
        return sanitizedMessage;
    }

    private final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

    @Override
    public final String toString() {
        String date = mSimpleDateFormat.format(mDate);
        // The digits are minimum widths, not argument positions; the arguments are used in order.
        return String.format("%1s %2s %3s %4s", date, mLevel.name(), mTag,
                getSanitizedMessage());
    }
}
