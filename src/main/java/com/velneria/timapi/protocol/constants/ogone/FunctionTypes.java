package com.velneria.timapi.protocol.constants.ogone;

/**
 * Requests of the Ogone (omnichannel) API.
 */
public enum FunctionTypes {
    GETPAYMENT,
    REFUND
}
