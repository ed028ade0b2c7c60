/*
 * Converts security status values between library constants and the protocol tokens "Disabled",
 * "Active" and "Tampered" in both directions, using a forward and a reverse table built by the
 * static initializer.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class SecurityStatus {
  private final static Map<com.velneria.timapi.constants.SecurityStatus, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.SecurityStatus, String>();

  private final static Map<String, com.velneria.timapi.constants.SecurityStatus> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.SecurityStatus>();

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.SecurityStatus.DISABLED, "Disabled");
    timApi2Protocol.put(com.velneria.timapi.constants.SecurityStatus.ACTIVE, "Active");
    timApi2Protocol.put(com.velneria.timapi.constants.SecurityStatus.TAMPERED, "Tampered");

    // Each reverse entry mirrors a forward one; a token left out here would decode to null even
    // though encoding its constant works.
    protocol2TimApi.put("Disabled", com.velneria.timapi.constants.SecurityStatus.DISABLED);
    protocol2TimApi.put("Active", com.velneria.timapi.constants.SecurityStatus.ACTIVE);
    protocol2TimApi.put("Tampered", com.velneria.timapi.constants.SecurityStatus.TAMPERED);
  }

  private SecurityStatus() {
    // Utility class
  }

  /**
   * Returns null for a null status or for one with no entry.
   */
  public static String convert(com.velneria.timapi.constants.SecurityStatus source) {
    return timApi2Protocol.get(source);
  }

  /**
   * Null and unknown tokens such as "tampered" give null, the same as convert(String).
   */
  public static com.velneria.timapi.constants.SecurityStatus convertIfValid(String source) {
    if (!protocol2TimApi.containsKey(source)) {
      return null;
    } else {
      return protocol2TimApi.get(source);
    }
  }

  public static com.velneria.timapi.constants.SecurityStatus convert(String source) {
    return protocol2TimApi.get(source);
  }
}
