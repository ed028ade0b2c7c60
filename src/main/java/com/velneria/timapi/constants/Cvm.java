package com.velneria.timapi.constants;

/**
 * Cvm constants of the terminal API; protocol/constants/sixml/Cvm maps them to their SIXml values.
 */
public enum Cvm {
    NO_CVM,
    ON_DEVICE,
    OTHER,
    PIN,
    PIN_SIGNATURE,
    SIGNATURE;
}
