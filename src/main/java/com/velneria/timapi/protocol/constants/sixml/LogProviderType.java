package com.velneria.timapi.protocol.constants.sixml;

/**
 * Log provider types of a terminal, each with its wire value.
 */
public enum LogProviderType {
    TIMAPI("TimApi");

    public final String value;

    LogProviderType(String value) {
        this.value = value;
    }

    /**
     * The constant of a wire value; null when there is none.
     */
    public static LogProviderType withValueIfValid(String value) {
        for (LogProviderType item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The constant of a wire value; IllegalArgumentException when there is none.
     */
    public static LogProviderType withValue(String value) {
        LogProviderType item = withValueIfValid(value);
        if (item == null) {
            throw new IllegalArgumentException("Unknown LogProviderType " + value);
        }
        return item;
    }
}
