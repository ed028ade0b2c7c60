/*
 * Immutable holder for one loyalty TLV tag: the raw tag bytes plus its info type and, when known,
 * its function type and loyalty number. The two-argument constructor leaves the function type and
 * number null, the four-argument one sets every field, and the copy constructor takes over each
 * field of another instance.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.LoyaltyFunctionType;

public class LoyaltyInformation {
    // Raw data of the whole tag.
    private final byte[] value;
    private final String loyaltyInfoType;
    private final LoyaltyFunctionType loyaltyFunctionType;
    private final byte[] loyaltyNumber;

    public LoyaltyInformation(byte[] value, String loyaltyInfoType) {
        this.value = value;
        this.loyaltyInfoType = loyaltyInfoType;
        this.loyaltyFunctionType = null;
        this.loyaltyNumber = null;
    }

    /**
     * Copies references only, so the value and loyalty number arrays are shared with the source
     * instance; changing bytes through one instance shows in the other.
     */
    public LoyaltyInformation(LoyaltyInformation information) {
        this.value = information.value;
        this.loyaltyInfoType = information.loyaltyInfoType;
        this.loyaltyFunctionType = information.loyaltyFunctionType;
        this.loyaltyNumber = information.loyaltyNumber;
    }

    public LoyaltyInformation(byte[] value, String loyaltyInfoType, LoyaltyFunctionType loyaltyFunctionType, byte[] loyaltyNumber) {
        this.value = value;
        this.loyaltyInfoType = loyaltyInfoType;
        this.loyaltyFunctionType = loyaltyFunctionType;
        this.loyaltyNumber = loyaltyNumber;
    }

    /**
     * Returns Loyalty function type. Value will be null if it was not set.
     */
    public LoyaltyFunctionType getLoyaltyFunctionType() {
        return loyaltyFunctionType;
    }

    /**
     * Returns the loyalty information type
     */
    public String getLoyaltyInfoType() {
        return loyaltyInfoType;
    }

    /**
     * Returns the loyalty number as byte-Array
     */
    public byte[] getLoyaltyNumber() {
        // Null when the instance was built with the two-argument constructor.
        return loyaltyNumber;
    }

    /**
     * Returns full tlv tag value as byte-Array
     */
    public byte[] getValue() {
        // Returns the array held by the instance itself, so a caller that writes into it changes
        // this object.
        return value;
    }

    @Override
    public String toString() {
        return getClass().getCanonicalName() + "(value=" + ConversionHelper.byteOrNullToHexString(value)
                + "' loyaltyInfoType='" + loyaltyInfoType
                + "' loyaltyFunctionType=" + loyaltyFunctionType
                + " loyaltyNumber=" + ConversionHelper.byteOrNullToHexString(loyaltyNumber)
                + "')";
    }
}
