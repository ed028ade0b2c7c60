/*
 * Translates between the API's FunctionHint enum and the protocol's text names in both directions,
 * using two private maps filled with the same twenty pairs in the static block.
 * convert(FunctionHint) looks up the name for a constant, while convert(String) and
 * convertIfValid(String) look up the constant for a name. All three return null when the lookup
 * finds no entry.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class FunctionHint {

    private FunctionHint() {

    }

    /**
     * Maps each constant to its protocol name; it must stay the exact inverse of protocol2TimApi
     * so that a name written out reads back as the same constant.
     */
    private static final Map<com.velneria.timapi.constants.FunctionHint, String> timApi2Protocol = new HashMap<>();

    /**
     * Maps each protocol name to its constant. Keys match exactly and case-sensitively, so
     * "purchase" finds nothing while "Purchase" gives PURCHASE.
     */
    private static final Map<String, com.velneria.timapi.constants.FunctionHint> protocol2TimApi = new HashMap<>();

    /**
     * Returns null for a null argument or for a constant with no entry, because HashMap.get yields
     * null for a missing key.
     */
    public static String convert(final com.velneria.timapi.constants.FunctionHint functionHint) {
        return timApi2Protocol.get(functionHint);
    }

    /**
     * Checks containsKey before get so that an unknown name gives null. No entry maps to null, so
     * for every input the result equals that of convert(String): "Giro" gives GIRO and "Unknown"
     * gives null.
     */
    public static com.velneria.timapi.constants.FunctionHint convertIfValid(final String functionHint) { // NOSONAR
        return !protocol2TimApi.containsKey(functionHint) ? null : protocol2TimApi.get(functionHint);
    }

    /**
     * Plain lookup: an unknown or null name yields null, so the result has to be checked before it
     * is used.
     */
    public static com.velneria.timapi.constants.FunctionHint convert(final String functionHint) { // NOSONAR
        return protocol2TimApi.get(functionHint);
    }

    static {
        // Filled once at class initialization and only read afterwards. The spellings here are
        // exactly what convert(FunctionHint) emits, so editing one changes the text sent in the
        // protocol.
        timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.PURCHASE, "Purchase");
        timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.CREDIT, "Credit");
        timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.REVERSAL, "Reversal");
        timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.PRE_AUTHORIZATION, "PreAuthorization");
        timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.FINALIZE_PURCHASE, "FinalizePurchase");
        timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.CASH_ADVANCE, "CashAdvance");
        timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.PURCHASE_FORCED_ACCEPTANCE, "PurchaseForcedAcceptance");
        timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.PURCHASE_WITH_CASHBACK, "PurchaseWithCashback");
        timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.PURCHASE_PHONE_AUTHORIZED, "PurchasePhoneAuthorized");
        timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.PURCHASE_PHONE_ORDERED, "PurchasePhoneOrdered");
        timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.PURCHASE_MAIL_ORDERED, "PurchaseMailOrdered");
        timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.ACCOUNT_VERIFICATION, "AccountVerification");
        timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.GIRO, "Giro");
        timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.COMBINED, "Combined");
        timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.AUTHORIZE_CREDIT, "AuthorizeCredit");
        timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.AUTHORIZE_DEPOSIT, "AuthorizeDeposit");
        timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.RESERVATION, "Reservation");
        timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.LOAD_VOUCHER, "LoadVoucher");
        timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.COLLECT_POINTS, "CollectPoints");
        timApi2Protocol.put(com.velneria.timapi.constants.FunctionHint.LOAD, "Load");

        // Mirrors the puts above with key and value swapped. A name added only above would encode
        // but never decode back to its constant.
        protocol2TimApi.put("Purchase", com.velneria.timapi.constants.FunctionHint.PURCHASE);
        protocol2TimApi.put("Credit", com.velneria.timapi.constants.FunctionHint.CREDIT);
        protocol2TimApi.put("Reversal", com.velneria.timapi.constants.FunctionHint.REVERSAL);
        protocol2TimApi.put("PreAuthorization", com.velneria.timapi.constants.FunctionHint.PRE_AUTHORIZATION);
        protocol2TimApi.put("FinalizePurchase", com.velneria.timapi.constants.FunctionHint.FINALIZE_PURCHASE);
        protocol2TimApi.put("CashAdvance", com.velneria.timapi.constants.FunctionHint.CASH_ADVANCE);
        protocol2TimApi.put("PurchaseForcedAcceptance", com.velneria.timapi.constants.FunctionHint.PURCHASE_FORCED_ACCEPTANCE);
        protocol2TimApi.put("PurchaseWithCashback", com.velneria.timapi.constants.FunctionHint.PURCHASE_WITH_CASHBACK);
        protocol2TimApi.put("PurchasePhoneAuthorized", com.velneria.timapi.constants.FunctionHint.PURCHASE_PHONE_AUTHORIZED);
        protocol2TimApi.put("PurchasePhoneOrdered", com.velneria.timapi.constants.FunctionHint.PURCHASE_PHONE_ORDERED);
        protocol2TimApi.put("PurchaseMailOrdered", com.velneria.timapi.constants.FunctionHint.PURCHASE_MAIL_ORDERED);
        protocol2TimApi.put("AccountVerification", com.velneria.timapi.constants.FunctionHint.ACCOUNT_VERIFICATION);
        protocol2TimApi.put("Giro", com.velneria.timapi.constants.FunctionHint.GIRO);
        protocol2TimApi.put("Combined", com.velneria.timapi.constants.FunctionHint.COMBINED);
        protocol2TimApi.put("AuthorizeCredit", com.velneria.timapi.constants.FunctionHint.AUTHORIZE_CREDIT);
        protocol2TimApi.put("AuthorizeDeposit", com.velneria.timapi.constants.FunctionHint.AUTHORIZE_DEPOSIT);
        protocol2TimApi.put("Reservation", com.velneria.timapi.constants.FunctionHint.RESERVATION);
        protocol2TimApi.put("LoadVoucher", com.velneria.timapi.constants.FunctionHint.LOAD_VOUCHER);
        protocol2TimApi.put("CollectPoints", com.velneria.timapi.constants.FunctionHint.COLLECT_POINTS);
        protocol2TimApi.put("Load", com.velneria.timapi.constants.FunctionHint.LOAD);
    }

}
