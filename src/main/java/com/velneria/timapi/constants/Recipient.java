package com.velneria.timapi.constants;

/**
 * Recipient constants of the terminal API; protocol/constants/sixml/Recipient maps them to their SIXml values.
 */
public enum Recipient {
    BOTH,
    CARDHOLDER,
    MERCHANT;
}
