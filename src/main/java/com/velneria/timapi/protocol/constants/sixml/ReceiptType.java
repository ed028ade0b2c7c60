/*
 * Maps each receipt type constant of the library to the text token used on the protocol, and back
 * again. Two private hash tables hold the pairs. Both are filled in the static initializer before
 * any method can run and are never changed afterwards, so any reader sees a complete table.
 * Lookups are exact and case-sensitive. A value without an entry turns into null instead of
 * raising an exception, so callers must check the result.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class ReceiptType {
  /**
   * Outgoing table, keyed by the library constant; a constant missing here makes
   * convert(ReceiptType) return null.
   */
  private final static Map<com.velneria.timapi.constants.ReceiptType, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.ReceiptType, String>();

  /**
   * Incoming table, keyed by the exact token text; it must hold the mirror image of every forward
   * pair so that a value survives a round trip from constant to token and back.
   */
  private final static Map<String, com.velneria.timapi.constants.ReceiptType> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.ReceiptType>();

  static {
    // Each constant added to the library enum needs a line here and a matching line in the reverse
    // block below; the two blocks list the types in the same order, so a missing pair shows up
    // when they are compared side by side.
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.ACTIVATE_CARD, "ActivateCard");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.ADJUST_RESERVATION, "AdjustReservation");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.BALANCE_INQUIRY, "BalanceInquiry");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.CASH_ADVANCE, "CashAdvance");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.CANCEL_RESERVATION, "CancelReservation");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.CREDIT, "Credit");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.CONFIRM_RESERVATION, "ConfirmReservation");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.FINALIZE_PURCHASE, "FinalizePurchase");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.LOAD, "Load");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.PRE_AUTHORIZATION, "PreAuthorization");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.PURCHASE, "Purchase");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.PURCHASE_FORCED_ACCEPTANCE, "PurchaseForcedAcceptance");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.PURCHASE_MAIL_ORDERED, "PurchaseMailOrdered");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.PURCHASE_PHONE_AUTHORIZED, "PurchasePhoneAuthorized");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.PURCHASE_PHONE_ORDERED, "PurchasePhoneOrdered");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.PURCHASE_RESERVATION, "PurchaseReservation");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.PURCHASE_WITH_CASHBACK, "PurchaseWithCashback");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.RESERVATION, "Reservation");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.REVERSAL, "Reversal");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.GIRO, "Giro");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.COMBINED, "Combined");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.AUTHORIZE_CREDIT, "AuthorizeCredit");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.AUTHORIZE_DEPOSIT, "AuthorizeDeposit");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.CLIENT_ID_REQUEST, "ClientIdRequest");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.ACCOUNT_VERIFICATION, "AccountVerification");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.FUNDING, "Funding");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.REFUNDING, "Refunding");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptType.UNLOAD, "Unload");

    // Tokens are matched character for character, so "purchase" or "Purchase " would not find
    // PURCHASE.
    protocol2TimApi.put("ActivateCard", com.velneria.timapi.constants.ReceiptType.ACTIVATE_CARD);
    protocol2TimApi.put("AdjustReservation", com.velneria.timapi.constants.ReceiptType.ADJUST_RESERVATION);
    protocol2TimApi.put("BalanceInquiry", com.velneria.timapi.constants.ReceiptType.BALANCE_INQUIRY);
    protocol2TimApi.put("CashAdvance", com.velneria.timapi.constants.ReceiptType.CASH_ADVANCE);
    protocol2TimApi.put("CancelReservation", com.velneria.timapi.constants.ReceiptType.CANCEL_RESERVATION);
    protocol2TimApi.put("Credit", com.velneria.timapi.constants.ReceiptType.CREDIT);
    protocol2TimApi.put("ConfirmReservation", com.velneria.timapi.constants.ReceiptType.CONFIRM_RESERVATION);
    protocol2TimApi.put("FinalizePurchase", com.velneria.timapi.constants.ReceiptType.FINALIZE_PURCHASE);
    protocol2TimApi.put("Load", com.velneria.timapi.constants.ReceiptType.LOAD);
    protocol2TimApi.put("PreAuthorization", com.velneria.timapi.constants.ReceiptType.PRE_AUTHORIZATION);
    protocol2TimApi.put("Purchase", com.velneria.timapi.constants.ReceiptType.PURCHASE);
    protocol2TimApi.put("PurchaseForcedAcceptance", com.velneria.timapi.constants.ReceiptType.PURCHASE_FORCED_ACCEPTANCE);
    protocol2TimApi.put("PurchaseMailOrdered", com.velneria.timapi.constants.ReceiptType.PURCHASE_MAIL_ORDERED);
    protocol2TimApi.put("PurchasePhoneAuthorized", com.velneria.timapi.constants.ReceiptType.PURCHASE_PHONE_AUTHORIZED);
    protocol2TimApi.put("PurchasePhoneOrdered", com.velneria.timapi.constants.ReceiptType.PURCHASE_PHONE_ORDERED);
    protocol2TimApi.put("PurchaseReservation", com.velneria.timapi.constants.ReceiptType.PURCHASE_RESERVATION);
    protocol2TimApi.put("PurchaseWithCashback", com.velneria.timapi.constants.ReceiptType.PURCHASE_WITH_CASHBACK);
    protocol2TimApi.put("Reservation", com.velneria.timapi.constants.ReceiptType.RESERVATION);
    protocol2TimApi.put("Reversal", com.velneria.timapi.constants.ReceiptType.REVERSAL);
    // Giro, Combined and the later tokens follow the same one-to-one rule; no token appears twice,
    // so no later put overwrites an earlier one.
    protocol2TimApi.put("Giro", com.velneria.timapi.constants.ReceiptType.GIRO);
    protocol2TimApi.put("Combined", com.velneria.timapi.constants.ReceiptType.COMBINED);
    protocol2TimApi.put("AuthorizeCredit", com.velneria.timapi.constants.ReceiptType.AUTHORIZE_CREDIT);
    protocol2TimApi.put("AuthorizeDeposit", com.velneria.timapi.constants.ReceiptType.AUTHORIZE_DEPOSIT);
    protocol2TimApi.put("ClientIdRequest", com.velneria.timapi.constants.ReceiptType.CLIENT_ID_REQUEST);
    protocol2TimApi.put("AccountVerification", com.velneria.timapi.constants.ReceiptType.ACCOUNT_VERIFICATION);
    protocol2TimApi.put("Funding", com.velneria.timapi.constants.ReceiptType.FUNDING);
    protocol2TimApi.put("Refunding", com.velneria.timapi.constants.ReceiptType.REFUNDING);
    protocol2TimApi.put("Unload", com.velneria.timapi.constants.ReceiptType.UNLOAD);
  }

  /**
   * The private constructor stops instantiation; all access goes through the static methods.
   */
  private ReceiptType() {
    // Utility class
  }

  /**
   * Looks the constant up in the forward table, so PURCHASE_WITH_CASHBACK gives
   * "PurchaseWithCashback"; a null argument also gives null, because HashMap.get accepts a null
   * key.
   */
  public static String convert(com.velneria.timapi.constants.ReceiptType source) {
    return timApi2Protocol.get(source);
  }

  /**
   * Checks presence first and returns null for an unknown token; since no stored value is null,
   * the outcome matches convert(String) for every input.
   */
  public static com.velneria.timapi.constants.ReceiptType convertIfValid(String source) {
    // A null token fails this check, because the table holds no null key, and so returns null.
    if (!protocol2TimApi.containsKey(source)) {
      return null;
    } else {
      return protocol2TimApi.get(source);
    }
  }

  /**
   * A single lookup on the reverse table: "Refunding" gives REFUNDING, and any unmapped string
   * gives null.
   */
  public static com.velneria.timapi.constants.ReceiptType convert(String source) {
    return protocol2TimApi.get(source);
  }
}
