package com.velneria.timapi.constants;

/**
 * CounterType constants of the terminal API; protocol/constants/sixml/CounterType maps them to their SIXml values.
 */
public enum CounterType {
    BALANCE,
    SHIFT;
}
