package com.velneria.timapi.constants;

/**
 * NonFinancialTransactions constants of the terminal API; protocol/constants/sixml/NonFinancialTransactions maps them to their SIXml values.
 */
public enum NonFinancialTransactions {
    ACCOUNT_VERIFICATION,
    ADJUST_RESERVATION,
    AGE_CHECK,
    BALANCE_INQUIRY,
    CANCEL,
    CANCEL_RESERVATION,
    CLIENT_IDENTIFICATION,
    FINISH_CHECKOUT,
    HOLD_COMMIT,
    INIT_TRANSACTION,
    LOYALTY_DATA,
    PROVIDE_LOYALTY_BASKET,
    PROVIDE_VAS_RESULT,
    RESERVATION,
    START_CHECKOUT,
    THIRD_PARTY_APP_DATA;
}
