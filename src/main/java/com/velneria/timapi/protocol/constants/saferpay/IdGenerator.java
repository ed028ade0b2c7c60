package com.velneria.timapi.protocol.constants.saferpay;

/**
 * Ways Saferpay makes the id of a new alias.
 */
public enum IdGenerator {
    MANUAL("MANUAL"),
    RANDOM("RANDOM"),
    RANDOM_UNIQUE("RANDOM_UNIQUE");

    public final String value;

    IdGenerator(String value) {
        this.value = value;
    }

    /**
     * The constant of a value; null when there is none.
     */
    public static IdGenerator withValueIfValid(String value) {
        for (IdGenerator item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The constant of a value; IllegalArgumentException when there is none.
     */
    public static IdGenerator withValue(String value) {
        IdGenerator item = withValueIfValid(value);
        if (item == null) {
            throw new IllegalArgumentException("Unknown IdGenerator " + value);
        }
        return item;
    }

}
