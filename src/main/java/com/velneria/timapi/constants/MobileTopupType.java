package com.velneria.timapi.constants;

/**
 * MobileTopupType constants of the terminal API: buying a mobile top-up or reversing one.
 */
public enum MobileTopupType {
    PURCHASE,
    REVERSAL;
}
