package com.velneria.timapi.constants;

/**
 * TransactionReason constants of the terminal API; protocol/constants/sixml/TransactionReason maps them to their SIXml values.
 */
public enum TransactionReason {
    INSTALLMENT,
    RECURRING,
    RECURRING_FIXED,
    UNSCHEDULED;
}
