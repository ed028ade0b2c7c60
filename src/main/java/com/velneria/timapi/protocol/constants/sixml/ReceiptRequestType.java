/*
 * Translates receipt request types between the library's enum constants and the protocol's text
 * tokens, using two lookup tables that are filled once when the class loads and only read
 * afterwards.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class ReceiptRequestType {
  private final static Map<com.velneria.timapi.constants.ReceiptRequestType, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.ReceiptRequestType, String>();

  private final static Map<String, com.velneria.timapi.constants.ReceiptRequestType> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.ReceiptRequestType>();

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptRequestType.REPRINT, "Reprint");
    timApi2Protocol.put(com.velneria.timapi.constants.ReceiptRequestType.LIST, "List");

    // The reverse table must list the same pairs as the forward one, so that convert("List")
    // returns LIST and convert(LIST) returns "List".
    protocol2TimApi.put("Reprint", com.velneria.timapi.constants.ReceiptRequestType.REPRINT);
    protocol2TimApi.put("List", com.velneria.timapi.constants.ReceiptRequestType.LIST);
  }

  private ReceiptRequestType() {
    // Utility class
  }

  public static String convert(com.velneria.timapi.constants.ReceiptRequestType source) {
    return timApi2Protocol.get(source);
  }

  /**
   * Gives the same result as convert(String): unknown, null or wrongly cased tokens such as
   * "reprint" yield null.
   */
  public static com.velneria.timapi.constants.ReceiptRequestType convertIfValid(String source) {
    if (!protocol2TimApi.containsKey(source)) {
      return null;
    } else {
      return protocol2TimApi.get(source);
    }
  }

  public static com.velneria.timapi.constants.ReceiptRequestType convert(String source) {
    return protocol2TimApi.get(source);
  }
}
