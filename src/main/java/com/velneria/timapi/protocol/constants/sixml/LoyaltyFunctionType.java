package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps loyalty function types to the protocol names "Init", "Update", "Deinit" and "Query". Adding
 * a type needs an entry in both maps, or one direction returns null.
 */
public final class LoyaltyFunctionType {
  private static final Map<com.velneria.timapi.constants.LoyaltyFunctionType, String> timApi2Protocol = new HashMap<>();

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.LoyaltyFunctionType.INIT, "Init");
    timApi2Protocol.put(com.velneria.timapi.constants.LoyaltyFunctionType.UPDATE, "Update");
    timApi2Protocol.put(com.velneria.timapi.constants.LoyaltyFunctionType.DEINIT, "Deinit");
    timApi2Protocol.put(com.velneria.timapi.constants.LoyaltyFunctionType.QUERY, "Query");
  }

  private static final Map<String, com.velneria.timapi.constants.LoyaltyFunctionType> protocol2TimApi = new HashMap<>();

  static {
    protocol2TimApi.put("Init", com.velneria.timapi.constants.LoyaltyFunctionType.INIT);
    protocol2TimApi.put("Update", com.velneria.timapi.constants.LoyaltyFunctionType.UPDATE);
    protocol2TimApi.put("Deinit", com.velneria.timapi.constants.LoyaltyFunctionType.DEINIT);
    protocol2TimApi.put("Query", com.velneria.timapi.constants.LoyaltyFunctionType.QUERY);
  }

  private LoyaltyFunctionType() {
  }

  /**
   * Converts timapi's loyalty type to protocol.
   *
   * @param value the value to convert
   * @return the protocol value
   */
  public static String convert(com.velneria.timapi.constants.LoyaltyFunctionType value) {
    // Returns null for a null value or a type with no entry.
    return timApi2Protocol.get(value);
  }

  /**
   * Converts and checks protocol's loyalty type to timapi.
   *
   * @param protocolName the protocol value to convert
   * @return the converted timapi value if valid or null
   */
  public static com.velneria.timapi.constants.LoyaltyFunctionType convertIfValid(String protocolName) {
    // No null is stored as a map value, so this check gives the same result as a plain get. Names
    // are matched case-sensitively.
    if (!protocol2TimApi.containsKey(protocolName)) {
      return null;
    }
    return protocol2TimApi.get(protocolName);
  }

  /**
   * Converts protocol's loyalty type to timapi.
   *
   * @param protocolName the protocol value to convert
   * @return the converted timapi value
   */
  public static com.velneria.timapi.constants.LoyaltyFunctionType convert(String protocolName) {
    return protocol2TimApi.get(protocolName);
  }
}
