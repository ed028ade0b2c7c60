package com.velneria.timapi.protocol.constants.saferpay;

/**
 * HTTP status codes of Saferpay JSON API answers.
 */
public enum StatusCode {
    OK(200),
    VALIDATION_ERROR(400),
    AUTHENTICATION_FAILED(401),
    ACCESS_DENIED(403),
    NOT_ACCEPTABLE(406),
    UNSUPPORTED_MEDIA_TYPE(415),
    REQUEST_FAILED(402),
    INTERNAL_ERROR(500);

    public final int value;

    StatusCode(int value) {
        this.value = value;
    }

    /**
     * The constant of a value; null when there is none.
     */
    public static StatusCode withValueIfValid(int value) {
        for (StatusCode item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }

}
