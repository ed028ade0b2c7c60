/*
 * Pairs a currency with its kind as two values set once by the constructor and never changed
 * afterwards; neither is checked, so either may be null.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.CurrencyType;

/**
 * A currency the terminal accepts and its kind (local, foreign, DCC).
 */
public class CurrencyItem {
    private final Currency currency;
    private final CurrencyType currencyType;

    public CurrencyItem(Currency currency, CurrencyType currencyType) {
        this.currency = currency;
        this.currencyType = currencyType;
    }

    public Currency getCurrency() {
        return currency;
    }

    public CurrencyType getCurrencyType() {
        return currencyType;
    }

    @Override
    public String toString() {
        // Shows both values in constructor order.
        return "CurrencyItem(" + currency + ", " + currencyType + ")";
    }
}
