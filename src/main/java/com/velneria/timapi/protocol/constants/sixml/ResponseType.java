/*
 * Converts response outcomes between library constants and the protocol tokens "Positive",
 * "Negative", "CardRemoval" and "Timeout", through two static tables that are filled once when the
 * class loads and only read afterwards.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class ResponseType {
  private final static Map<com.velneria.timapi.constants.ResponseType, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.ResponseType, String>();

  private final static Map<String, com.velneria.timapi.constants.ResponseType> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.ResponseType>();

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.ResponseType.POSITIVE, "Positive");
    timApi2Protocol.put(com.velneria.timapi.constants.ResponseType.NEGATIVE, "Negative");
    timApi2Protocol.put(com.velneria.timapi.constants.ResponseType.CARD_REMOVAL, "CardRemoval");
    timApi2Protocol.put(com.velneria.timapi.constants.ResponseType.TIMEOUT, "Timeout");

    // The mirrored pairs let a parsed token turn back into the constant it was made from, so
    // "CardRemoval" becomes CARD_REMOVAL.
    protocol2TimApi.put("Positive", com.velneria.timapi.constants.ResponseType.POSITIVE);
    protocol2TimApi.put("Negative", com.velneria.timapi.constants.ResponseType.NEGATIVE);
    protocol2TimApi.put("CardRemoval", com.velneria.timapi.constants.ResponseType.CARD_REMOVAL);
    protocol2TimApi.put("Timeout", com.velneria.timapi.constants.ResponseType.TIMEOUT);
  }

  private ResponseType() {
    // Utility class
  }

  public static String convert(com.velneria.timapi.constants.ResponseType source) {
    return timApi2Protocol.get(source);
  }

  /**
   * A token outside the four known ones, or null, returns null rather than throwing an exception,
   * so the caller must handle an absent outcome.
   */
  public static com.velneria.timapi.constants.ResponseType convertIfValid(String source) {
    if (!protocol2TimApi.containsKey(source)) {
      return null;
    } else {
      return protocol2TimApi.get(source);
    }
  }

  /**
   * The same single lookup, with the same null result for an unknown token.
   */
  public static com.velneria.timapi.constants.ResponseType convert(String source) {
    return protocol2TimApi.get(source);
  }
}
