package com.velneria.timapi;

import com.velneria.timapi.constants.MerchantOptionType;
import com.velneria.timapi.internal.TimSavedState;

/**
 * Represents a generic option of the merchant, which can be used for special features like simple value adds.
 */
public class MerchantOption {

    /**
     * Fields are final and have no setters, so an option never changes after construction.
     */
    private final MerchantOptionType type;
    private final String value;

    public MerchantOption(MerchantOptionType type, String value) {
        this.type = type;
        this.value = value;
    }

    /**
     * The keys "type" and "value" must match those written in createSavedState, or restored fields
     * come back missing.
     */
    public MerchantOption(TimSavedState savedState) {
        type = savedState.getEnum("type", MerchantOptionType.class);
        value = savedState.getString("value");
    }

    public TimSavedState createSavedState() {
        TimSavedState result = new TimSavedState("merchantOption");
        result.addEnum("type", type);
        result.addString("value", value);
        return result;
    }

    /**
     * Returns the option type.
     */
    public MerchantOptionType getType() {
        return type;
    }

    /**
     * Returns the option value.
     */
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return getClass().getCanonicalName() //
                + "(type=" + type //
                + " value=" + value //
                + ")";
    }
}
