package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps management statuses to protocol names. Each entry in timApi2Protocol needs its reverse in
 * protocol2TimApi.
 */
public final class ManagementStatus {
  private static final Map<com.velneria.timapi.constants.ManagementStatus, String> timApi2Protocol = new HashMap<>();

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.ManagementStatus.CLOSED, "Closed");
    timApi2Protocol.put(com.velneria.timapi.constants.ManagementStatus.OPEN, "Open");
    timApi2Protocol.put(com.velneria.timapi.constants.ManagementStatus.DIALOG, "Dialog");
  }

  private static final Map<String, com.velneria.timapi.constants.ManagementStatus> protocol2TimApi = new HashMap<>();

  static {
    protocol2TimApi.put("Closed", com.velneria.timapi.constants.ManagementStatus.CLOSED);
    protocol2TimApi.put("Open", com.velneria.timapi.constants.ManagementStatus.OPEN);
    protocol2TimApi.put("Dialog", com.velneria.timapi.constants.ManagementStatus.DIALOG);
  }

  private ManagementStatus() {
  }

  /**
   * Converts timapi's management status to protocol.
   *
   * @param value the value to convert
   * @return the protocol value
   */
  public static String convert(com.velneria.timapi.constants.ManagementStatus value) {
    // Returns null for a null value or a status with no entry.
    return timApi2Protocol.get(value);
  }

  /**
   * Converts and checks protocol's management status to timapi.
   *
   * @param protocolName the protocol value to convert
   * @return the converted timapi value if valid or null
   */
  public static com.velneria.timapi.constants.ManagementStatus convertIfValid(String protocolName) {
    // containsKey(null) is false for this map, so a null name returns null here.
    if (!protocol2TimApi.containsKey(protocolName)) {
      return null;
    }
    return protocol2TimApi.get(protocolName);
  }

  /**
   * Converts protocol's management status to timapi.
   *
   * @param protocolName the protocol value to convert
   * @return the converted timapi value
   */
  public static com.velneria.timapi.constants.ManagementStatus convert(String protocolName) {
    // Names must match exactly, e.g. "open" gives null.
    return protocol2TimApi.get(protocolName);
  }
}
