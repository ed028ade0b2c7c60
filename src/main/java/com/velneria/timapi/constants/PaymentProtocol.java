package com.velneria.timapi.constants;

/**
 * PaymentProtocol constants of the terminal API; protocol/constants/sixml/PaymentProtocol maps them to their SIXml values.
 */
public enum PaymentProtocol {
    CTAP,
    EP2,
    EV,
    OTHER,
    V3CXML,
    VM;
}
