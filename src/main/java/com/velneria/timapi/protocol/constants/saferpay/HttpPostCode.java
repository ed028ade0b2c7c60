package com.velneria.timapi.protocol.constants.saferpay;

/**
 * Saferpay JSON API requests, each with its path below the base URL.
 */
public enum HttpPostCode {
    ACQUIRE_TRANSACTION("Payment/v1/Transaction/AcquireTransaction"),
    AUTHORIZE_DIRECT("Payment/v1/Transaction/AuthorizeDirect"),
    AUTHORIZE_REFERENCED("Payment/v1/Transaction/AuthorizeReferenced"),
    BATCH_CLOSE("Payment/v1/Batch/Close"),
    CANCEL("Payment/v1/Transaction/Cancel"),
    CAPTURE("Payment/v1/Transaction/Capture"),
    INQUIRE("Payment/v1/Transaction/Inquire"),
    INSERT_ALIAS("Payment/v1/Alias/Insert"),
    REFUND("Payment/v1/Transaction/Refund"),
    REFUND_DIRECT("Payment/v1/Transaction/RefundDirect");

    public final String value;

    HttpPostCode(String value) {
        this.value = value;
    }

    /**
     * The constant of a value; null when there is none.
     */
    public static HttpPostCode withValueIfValid(String value) {
        for (HttpPostCode item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The constant of a value; IllegalArgumentException when there is none.
     */
    public static HttpPostCode withValue(String value) {
        HttpPostCode item = withValueIfValid(value);
        if (item == null) {
            throw new IllegalArgumentException("Unknown HttpPostCode " + value);
        }
        return item;
    }

}
