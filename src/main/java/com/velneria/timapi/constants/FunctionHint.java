package com.velneria.timapi.constants;

/**
 * FunctionHint constants of the terminal API; protocol/constants/sixml/FunctionHint maps them to their SIXml values.
 */
public enum FunctionHint {
    ACCOUNT_VERIFICATION,
    AUTHORIZE_CREDIT,
    AUTHORIZE_DEPOSIT,
    CASH_ADVANCE,
    COLLECT_POINTS,
    COMBINED,
    CREDIT,
    FINALIZE_PURCHASE,
    GIRO,
    LOAD,
    LOAD_VOUCHER,
    PRE_AUTHORIZATION,
    PURCHASE,
    PURCHASE_FORCED_ACCEPTANCE,
    PURCHASE_MAIL_ORDERED,
    PURCHASE_PHONE_AUTHORIZED,
    PURCHASE_PHONE_ORDERED,
    PURCHASE_WITH_CASHBACK,
    RESERVATION,
    REVERSAL;
}
