package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps NgvMode constants to protocol names. Both maps must be kept as inverses when a mode is
 * added.
 */
public final class NgvMode {
  private static final Map<com.velneria.timapi.constants.NgvMode, String> timApi2Protocol = new HashMap<>();

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.NgvMode.MANDATORY, "Mandatory");
    timApi2Protocol.put(com.velneria.timapi.constants.NgvMode.ALLOWED_WITH_FALLBACK, "AllowedWithFallback");
    timApi2Protocol.put(com.velneria.timapi.constants.NgvMode.NOT_ALLOWED, "NotAllowed");
  }

  private static final Map<String, com.velneria.timapi.constants.NgvMode> protocol2TimApi = new HashMap<>();

  static {
    protocol2TimApi.put("Mandatory", com.velneria.timapi.constants.NgvMode.MANDATORY);
    protocol2TimApi.put("AllowedWithFallback", com.velneria.timapi.constants.NgvMode.ALLOWED_WITH_FALLBACK);
    protocol2TimApi.put("NotAllowed", com.velneria.timapi.constants.NgvMode.NOT_ALLOWED);
  }

  private NgvMode() {
  }

  /**
   * Converts timapi's ngv mode to protocol.
   *
   * @param value the value to convert
   * @return the protocol value
   */
  public static String convert(com.velneria.timapi.constants.NgvMode value) {
    // Returns null for a null value or a mode with no entry.
    return timApi2Protocol.get(value);
  }

  /**
   * Converts and checks protocol's ngv mode to timapi.
   *
   * @param protocolName the protocol value to convert
   * @return the converted timapi value if valid or null
   */
  public static com.velneria.timapi.constants.NgvMode convertIfValid(String protocolName) {
    // Null or unknown names return null. Matching is case-sensitive, so "mandatory" is not found.
    if (!protocol2TimApi.containsKey(protocolName)) {
      return null;
    }
    return protocol2TimApi.get(protocolName);
  }

  /**
   * Converts protocol's ngv mode to timapi.
   *
   * @param protocolName the protocol value to convert
   * @return the converted timapi value
   */
  public static com.velneria.timapi.constants.NgvMode convert(String protocolName) {
    // No null value is stored, so this equals convertIfValid.
    return protocol2TimApi.get(protocolName);
  }
}
