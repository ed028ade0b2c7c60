package com.velneria.timapi.protocol.constants.saferpay;

/**
 * Saferpay JSON API specification versions.
 */
public enum SpecVersion {
    V1_12("1.12");

    public final String value;

    SpecVersion(String value) {
        this.value = value;
    }

}
