package com.velneria.timapi.protocol.constants.sixml;

/**
 * SIXml function groups (the FunctionGroup attribute of a message), each with its wire value.
 */
public enum FunctionGroup {
    ADMIN("Admin"),
    DIALOG("Dialog"),
    FIN_TRANSACTION("FinTransaction"),
    NON_FIN_TRANSACTION("NonFinTransaction"),
    REMOTE("Remote"),
    STATUS("Status");

    public final String value;

    FunctionGroup(String value) {
        this.value = value;
    }

    /**
     * The constant of a wire value; null when there is none.
     */
    public static FunctionGroup withValueIfValid(String value) {
        for (FunctionGroup item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The constant of a wire value; IllegalArgumentException when there is none.
     */
    public static FunctionGroup withValue(String value) {
        FunctionGroup item = withValueIfValid(value);
        if (item == null) {
            throw new IllegalArgumentException("Unknown FunctionGroup " + value);
        }
        return item;
    }
}
