package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps merchant actions to the protocol names "Signature" and "None". Both maps must list the same
 * pairs, or a round trip loses the value.
 */
public final class MerchantAction {
  private static final Map<com.velneria.timapi.constants.MerchantAction, String> timApi2Protocol = new HashMap<>();

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.MerchantAction.SIGNATURE, "Signature");
    timApi2Protocol.put(com.velneria.timapi.constants.MerchantAction.NONE, "None");
  }

  private static final Map<String, com.velneria.timapi.constants.MerchantAction> protocol2TimApi = new HashMap<>();

  static {
    protocol2TimApi.put("Signature", com.velneria.timapi.constants.MerchantAction.SIGNATURE);
    protocol2TimApi.put("None", com.velneria.timapi.constants.MerchantAction.NONE);
  }

  private MerchantAction() {
  }

  /**
   * Converts timapi's merchant action to protocol.
   *
   * @param value the value to convert
   * @return the protocol value
   */
  public static String convert(com.velneria.timapi.constants.MerchantAction value) {
    // A null value or one without an entry returns null.
    return timApi2Protocol.get(value);
  }

  /**
   * Converts and checks protocol's merchant action to timapi.
   *
   * @param protocolName the protocol value to convert
   * @return the converted timapi value if valid or null
   */
  public static com.velneria.timapi.constants.MerchantAction convertIfValid(String protocolName) {
    if (!protocol2TimApi.containsKey(protocolName)) {
      return null;
    }
    return protocol2TimApi.get(protocolName);
  }

  /**
   * Converts protocol's merchant action to timapi.
   *
   * @param protocolName the protocol value to convert
   * @return the converted timapi value
   */
  public static com.velneria.timapi.constants.MerchantAction convert(String protocolName) {
    // Gives the same result as convertIfValid: null for an unknown or null name.
    return protocol2TimApi.get(protocolName);
  }
}
