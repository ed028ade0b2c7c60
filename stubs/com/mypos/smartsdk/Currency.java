package com.mypos.smartsdk;

/**
 * Stand-in for the myPOS Smart SDK currency enum (SDK not served by any registry): the ISO 4217
 * currencies a myPOS terminal takes, looked up by name from the app's currency setting.
 */
public enum Currency {
    EUR, USD, GBP, CHF, BGN, RON, HRK, CZK, PLN, HUF, DKK, NOK, SEK, ISK, JPY
}
