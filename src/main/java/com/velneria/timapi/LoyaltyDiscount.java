/*
 * Represents a loyalty discount as an Amount plus a free-text description. The six constructors
 * forward an int, long or double amount, with or without an exponent, to the matching Amount
 * constructor and then store the description; toString prints the inherited amount, currency and
 * exponent together with it.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Currency;

/**
 * discount application result for a loyalty card
 */
public class LoyaltyDiscount extends Amount {

    /**
     * The only state added to Amount; it can be replaced after construction through
     * setdiscountDescription.
     */
    private String discountDescription;

    public String getdiscountDescription() {
        return this.discountDescription;
    }

    public void setdiscountDescription(String discountDescription) {
        this.discountDescription = discountDescription;
    }

    /**
     * Without an exponent argument, the exponent is whatever Amount's two-argument constructor
     * assigns.
     */
    public LoyaltyDiscount(int amount, Currency currency, String discountDescription) {
        super(amount, currency);
        this.discountDescription = discountDescription;
    }

    /**
     * Amount, currency and exponent are read through the inherited getters, so the printed values
     * are those Amount holds.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append(this.getClass().getCanonicalName())
                .append("(amount=")
                .append(super.getAmount())
                .append(" currency=")
                .append(super.getCurrency())
                .append(" exponent=")
                .append(super.getExponent())
                .append(" discountDescription=")
                .append(this.discountDescription)
                .append(")")
                .toString();
    }

    public LoyaltyDiscount(int amount, Currency currency, int exponent, String discountDescription) {
        super(amount, currency, exponent);
        this.discountDescription = discountDescription;
    }

    public LoyaltyDiscount(long amount, Currency currency, String discountDescription) {
        super(amount, currency);
        this.discountDescription = discountDescription;
    }

    public LoyaltyDiscount(long amount, Currency currency, int exponent,
            String discountDescription) {
        super(amount, currency, exponent);
        this.discountDescription = discountDescription;
    }

    /**
     * How a double is turned into the stored amount and exponent is decided by Amount.
     */
    public LoyaltyDiscount(double amount, Currency currency, String discountDescription) {
        super(amount, currency);
        this.discountDescription = discountDescription;
    }

    public LoyaltyDiscount(double amount, Currency currency, int exponent,
            String discountDescription) {
        super(amount, currency, exponent);
        this.discountDescription = discountDescription;
    }
}
