package com.velneria.timapi.protocol.constants.saferpay;

/**
 * Status of a Saferpay capture.
 */
public enum CaptureStatus {
    CAPTURED("CAPTURED"),
    PENDING("PENDING");

    public final String value;

    CaptureStatus(String value) {
        this.value = value;
    }

    /**
     * The constant of a value; null when there is none.
     */
    public static CaptureStatus withValueIfValid(String value) {
        for (CaptureStatus item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The constant of a value; IllegalArgumentException when there is none.
     */
    public static CaptureStatus withValue(String value) {
        CaptureStatus item = withValueIfValid(value);
        if (item == null) {
            throw new IllegalArgumentException("Unknown CaptureStatus " + value);
        }
        return item;
    }

}
