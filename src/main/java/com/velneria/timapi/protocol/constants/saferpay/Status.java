package com.velneria.timapi.protocol.constants.saferpay;

/**
 * Status of a Saferpay transaction.
 */
public enum Status {
    AUTHORIZED("AUTHORIZED"),
    CAPTURED("CAPTURED"),
    CANCELED("CANCELED"),
    PENDING("PENDING");

    public final String value;

    Status(String value) {
        this.value = value;
    }

    /**
     * The constant of a value; null when there is none.
     */
    public static Status withValueIfValid(String value) {
        for (Status item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }

}
