/*
 * Converts the recipient of a receipt between the library constants and the three protocol tokens
 * "Merchant", "Cardholder" and "Both", in either direction, through two tables filled when the
 * class loads.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class Recipient {
  private final static Map<com.velneria.timapi.constants.Recipient, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.Recipient, String>();

  private final static Map<String, com.velneria.timapi.constants.Recipient> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.Recipient>();

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.Recipient.MERCHANT, "Merchant");
    timApi2Protocol.put(com.velneria.timapi.constants.Recipient.CARDHOLDER, "Cardholder");
    timApi2Protocol.put(com.velneria.timapi.constants.Recipient.BOTH, "Both");

    // The reverse pairs mirror the forward ones; "Both" maps to its own constant rather than being
    // split into the other two.
    protocol2TimApi.put("Merchant", com.velneria.timapi.constants.Recipient.MERCHANT);
    protocol2TimApi.put("Cardholder", com.velneria.timapi.constants.Recipient.CARDHOLDER);
    protocol2TimApi.put("Both", com.velneria.timapi.constants.Recipient.BOTH);
  }

  private Recipient() {
    // Utility class
  }

  public static String convert(com.velneria.timapi.constants.Recipient source) {
    return timApi2Protocol.get(source);
  }

  /**
   * Returns null for unknown or null tokens, matching convert(String), whose lookup yields null in
   * those cases too.
   */
  public static com.velneria.timapi.constants.Recipient convertIfValid(String source) {
    if (!protocol2TimApi.containsKey(source)) {
      return null;
    } else {
      return protocol2TimApi.get(source);
    }
  }

  public static com.velneria.timapi.constants.Recipient convert(String source) {
    return protocol2TimApi.get(source);
  }
}
