package com.velneria.timapi.constants;

/**
 * ISO 4217 currencies with their alphabetic code and the number of minor-unit digits (exponent).
 */
public enum Currency {
    AUD("AUD", 2),
    BAM("BAM", 2),
    BGN("BGN", 2),
    CAD("CAD", 2),
    CHF("CHF", 2),
    CZK("CZK", 2),
    DKK("DKK", 2),
    EUR("EUR", 2),
    GBP("GBP", 2),
    HRK("HRK", 2),
    HUF("HUF", 2),
    JPY("JPY", 0),
    MKD("MKD", 2),
    NOK("NOK", 2),
    PLN("PLN", 2),
    RON("RON", 2),
    RSD("RSD", 2),
    SEK("SEK", 2),
    TRY("TRY", 2),
    USD("USD", 2);

    /** Alphabetic ISO 4217 code. */
    public final String code;

    /** Digits after the decimal point in amounts of this currency. */
    public final int exponent;

    Currency(String code, int exponent) {
        this.code = code;
        this.exponent = exponent;
    }

    /**
     * The currency with the given alphabetic code, or null when there is none.
     */
    public static Currency withCode(String code) {
        for (Currency currency : values()) {
            if (currency.code.equals(code)) {
                return currency;
            }
        }
        return null;
    }
}
