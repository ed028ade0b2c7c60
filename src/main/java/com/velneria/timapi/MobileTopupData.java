/*
 * Immutable holder for the outcome of a mobile top-up: the constructor stores all five values
 * once, each getter hands one back unchanged, and toString joins them for logging.
 */
package com.velneria.timapi;

/**
 * Result of a mobile top-up: card data, the top-up serial number and refill code, and the receipt.
 */
public class MobileTopupData {
    private final TimeDate cardExpiryDate;
    private final String brandName;
    private final String mobileTopupSerialNumber;
    private final String mobileTopupRefillCode;
    private final PrintData printData;

    /**
     * No argument is checked, so any of the five may be null; the references are stored as given,
     * not copied.
     */
    public MobileTopupData(TimeDate cardExpiryDate, String brandName, String mobileTopupSerialNumber, String mobileTopupRefillCode, PrintData printData) {
        this.cardExpiryDate = cardExpiryDate;
        this.brandName = brandName;
        this.mobileTopupSerialNumber = mobileTopupSerialNumber;
        this.mobileTopupRefillCode = mobileTopupRefillCode;
        this.printData = printData;
    }

    public TimeDate getCardExpiryDate() {
        return cardExpiryDate;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getMobileTopupSerialNumber() {
        return mobileTopupSerialNumber;
    }

    public String getMobileTopupRefillCode() {
        return mobileTopupRefillCode;
    }

    public PrintData getPrintData() {
        return printData;
    }

    @Override
    public String toString() {
        // Fields appear in constructor order and each uses its own toString; a null field prints
        // as the text null.
        return "MobileTopupData(" + cardExpiryDate + ", " + brandName + ", " + mobileTopupSerialNumber + ", " + mobileTopupRefillCode + ", " + printData + ")";
    }
}
