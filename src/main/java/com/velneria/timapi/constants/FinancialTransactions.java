/*
 * Financial transaction kinds as plain constants without fields or methods, listed alphabetically.
 * Because they hold no data, any value they stand for on the wire has to be looked up elsewhere.
 * Inserting a constant shifts the ordinal() of every constant after it.
 */
package com.velneria.timapi.constants;

/**
 * FinancialTransactions constants of the terminal API; protocol/constants/sixml/FinancialTransactions maps them to their SIXml values.
 */
public enum FinancialTransactions {
    ACTIVATE_CARD,
    AMT_ADJUSTMENT,
    AUTHORIZE_CREDIT,
    AUTHORIZE_DEPOSIT,
    CASH_ADVANCE,
    COLLECT_POINTS,
    COMBINED,
    COMMIT,
    CREDIT,
    DEBT_RECOVERY,
    FINALIZE_PURCHASE,
    FUNDING,
    GIRO,
    LOAD,
    LOAD_VOUCHER,
    MOBILE_TOPUP_PURCHASE,
    MOBILE_TOPUP_REVERSAL,
    PRE_AUTHORIZATION,
    PURCHASE,
    PURCHASE_FORCED_ACCEPTANCE,
    PURCHASE_MAIL_ORDERED,
    PURCHASE_PHONE_AUTHORIZED,
    PURCHASE_PHONE_ORDERED,
    PURCHASE_RESERVATION,
    PURCHASE_RESERVATION_PHONE_AUTHORIZED,
    PURCHASE_WITH_CASHBACK,
    REFUNDING,
    REVERSAL,
    ROLLBACK,
    UNLOAD;
}
