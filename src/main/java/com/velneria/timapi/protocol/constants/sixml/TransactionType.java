/*
 * Translates transaction types between the TIM API enum and the string names used by the SIXML
 * protocol, in both directions. The static initializer fills two private lookup tables once, one
 * per direction, with the same 29 pairs mirrored. As a result, a round trip through convert and
 * back returns the starting value for each listed constant. The static methods only read the
 * tables and nothing writes to them after class initialization, so they can be called in any order
 * with no setup. Values not in the tables come back as null rather than raising an error.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class TransactionType {

  /**
   * Enum-to-name table, created at declaration so the static block can fill it; an enum constant
   * with no entry here makes convert return null for it.
   */
  private static final Map<com.velneria.timapi.constants.TransactionType, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.TransactionType, String>();

  /**
   * Name-to-enum table; being final, it is assigned exactly once in the static block. Keys compare
   * with String.equals, so matching is exact and case-sensitive: only "Purchase" maps to PURCHASE,
   * while "purchase" finds nothing.
   */
  private static final Map<String, com.velneria.timapi.constants.TransactionType> protocol2TimApi;

  static {
    // Each protocol name must match its counterpart in the reverse table character for character;
    // otherwise a value written out as "PurchaseWithCashback" would not map back to
    // PURCHASE_WITH_CASHBACK when read in.
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PURCHASE, "Purchase");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.CREDIT, "Credit");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.REVERSAL, "Reversal");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PRE_AUTHORIZATION, "PreAuthorization");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.FINALIZE_PURCHASE, "FinalizePurchase");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.DEBT_RECOVERY, "DebtRecovery");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.CASH_ADVANCE, "CashAdvance");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PURCHASE_FORCED_ACCEPTANCE, "PurchaseForcedAcceptance");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PURCHASE_WITH_CASHBACK, "PurchaseWithCashback");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PURCHASE_PHONE_AUTHORIZED, "PurchasePhoneAuthorized");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PURCHASE_PHONE_ORDERED, "PurchasePhoneOrdered");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PURCHASE_MAIL_ORDERED, "PurchaseMailOrdered");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.ACCOUNT_VERIFICATION, "AccountVerification");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.GIRO, "Giro");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.COMBINED, "Combined");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.AUTHORIZE_CREDIT, "AuthorizeCredit");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.AUTHORIZE_DEPOSIT, "AuthorizeDeposit");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.RESERVATION, "Reservation");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.ADJUST_RESERVATION, "AdjustReservation");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.CANCEL_RESERVATION, "CancelReservation");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PURCHASE_RESERVATION, "PurchaseReservation");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.PURCHASE_RESERVATION_PHONE_AUTHORIZED, "PurchaseReservationPhoneAuthorized");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.LOAD_VOUCHER, "LoadVoucher");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.COLLECT_POINTS, "CollectPoints");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.FUNDING, "Funding");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.REFUNDING, "Refunding");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.LOAD, "Load");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.UNLOAD, "Unload");
    timApi2Protocol.put(com.velneria.timapi.constants.TransactionType.ACTIVATE_CARD, "ActivateCard");
      
    // The reverse table repeats the forward pairs by hand instead of being derived from them, so
    // any edit above needs the same edit below to keep both directions in step.
    protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.TransactionType>();
    protocol2TimApi.put("Purchase", com.velneria.timapi.constants.TransactionType.PURCHASE);
    protocol2TimApi.put("Credit", com.velneria.timapi.constants.TransactionType.CREDIT);
    protocol2TimApi.put("Reversal", com.velneria.timapi.constants.TransactionType.REVERSAL);
    protocol2TimApi.put("PreAuthorization", com.velneria.timapi.constants.TransactionType.PRE_AUTHORIZATION);
    protocol2TimApi.put("FinalizePurchase", com.velneria.timapi.constants.TransactionType.FINALIZE_PURCHASE);
    protocol2TimApi.put("DebtRecovery", com.velneria.timapi.constants.TransactionType.DEBT_RECOVERY);
    protocol2TimApi.put("CashAdvance", com.velneria.timapi.constants.TransactionType.CASH_ADVANCE);
    protocol2TimApi.put("PurchaseForcedAcceptance", com.velneria.timapi.constants.TransactionType.PURCHASE_FORCED_ACCEPTANCE);
    protocol2TimApi.put("PurchaseWithCashback", com.velneria.timapi.constants.TransactionType.PURCHASE_WITH_CASHBACK);
    protocol2TimApi.put("PurchasePhoneAuthorized", com.velneria.timapi.constants.TransactionType.PURCHASE_PHONE_AUTHORIZED);
    protocol2TimApi.put("PurchasePhoneOrdered", com.velneria.timapi.constants.TransactionType.PURCHASE_PHONE_ORDERED);
    protocol2TimApi.put("PurchaseMailOrdered", com.velneria.timapi.constants.TransactionType.PURCHASE_MAIL_ORDERED);
    protocol2TimApi.put("AccountVerification", com.velneria.timapi.constants.TransactionType.ACCOUNT_VERIFICATION);
    protocol2TimApi.put("Giro", com.velneria.timapi.constants.TransactionType.GIRO);
    protocol2TimApi.put("Combined", com.velneria.timapi.constants.TransactionType.COMBINED);
    protocol2TimApi.put("AuthorizeCredit", com.velneria.timapi.constants.TransactionType.AUTHORIZE_CREDIT);
    protocol2TimApi.put("AuthorizeDeposit", com.velneria.timapi.constants.TransactionType.AUTHORIZE_DEPOSIT);
    protocol2TimApi.put("Reservation", com.velneria.timapi.constants.TransactionType.RESERVATION);
    protocol2TimApi.put("AdjustReservation", com.velneria.timapi.constants.TransactionType.ADJUST_RESERVATION);
    protocol2TimApi.put("CancelReservation", com.velneria.timapi.constants.TransactionType.CANCEL_RESERVATION);
    protocol2TimApi.put("PurchaseReservation", com.velneria.timapi.constants.TransactionType.PURCHASE_RESERVATION);
    protocol2TimApi.put("PurchaseReservationPhoneAuthorized", com.velneria.timapi.constants.TransactionType.PURCHASE_RESERVATION_PHONE_AUTHORIZED);
    protocol2TimApi.put("LoadVoucher", com.velneria.timapi.constants.TransactionType.LOAD_VOUCHER);
    protocol2TimApi.put("CollectPoints", com.velneria.timapi.constants.TransactionType.COLLECT_POINTS);
    protocol2TimApi.put("Funding", com.velneria.timapi.constants.TransactionType.FUNDING);
    protocol2TimApi.put("Refunding", com.velneria.timapi.constants.TransactionType.REFUNDING);
    protocol2TimApi.put("Load", com.velneria.timapi.constants.TransactionType.LOAD);
    protocol2TimApi.put("Unload", com.velneria.timapi.constants.TransactionType.UNLOAD);
    protocol2TimApi.put("ActivateCard", com.velneria.timapi.constants.TransactionType.ACTIVATE_CARD);
  }

  /**
   * Private, so the class cannot be instantiated and is used only through its static methods.
   */
  private TransactionType() {
    super();
  }

  /**
   * Transform a value of the TIM API for the target protocol representation
   */
  public static String convert(final com.velneria.timapi.constants.TransactionType inValue) {
    // Looks the constant up in the forward table; PRE_AUTHORIZATION gives "PreAuthorization". A
    // constant with no entry, or a null argument, yields null, since HashMap accepts a null key
    // and returns null for absent keys. A literal call convert(null) does not compile, because it
    // fits both convert overloads equally.
    return timApi2Protocol.get(inValue);
  }

  /**
   * Transform a value of the SIXML for the TIM API representation if given value is valid one
   */
  public static com.velneria.timapi.constants.TransactionType convertIfValid(final String inValue) {
    // Checks containsKey, then returns the mapped constant or null. No value stored in the table
    // is null, so the result equals that of convert(String) for every input; null or an unknown
    // name such as "Refund" gives null.
    return protocol2TimApi.containsKey(inValue) ? protocol2TimApi.get(inValue) : null;
  }

  /**
   * Transform a value of the SIXML for the TIM API representation
   */
  public static com.velneria.timapi.constants.TransactionType convert(final String pInValue) {
    // Plain lookup by exact protocol name: "CashAdvance" gives CASH_ADVANCE, while "cashadvance"
    // or a name with surrounding spaces gives null. Callers that need a value must check for null
    // themselves.
    return protocol2TimApi.get(pInValue);
  }



}
