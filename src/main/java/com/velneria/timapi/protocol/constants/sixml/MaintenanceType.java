package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps maintenance types to protocol names. Both maps are filled once at class load, never
 * changed, and must stay exact inverses.
 */
public final class MaintenanceType {
  private static final Map<com.velneria.timapi.constants.MaintenanceType, String> timApi2Protocol = new HashMap<>();

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.MaintenanceType.CLEAN_READERS, "CleanReaders");
    timApi2Protocol.put(com.velneria.timapi.constants.MaintenanceType.CALIBRATE_TOUCH_SCREEN, "CalibrateTouchScreen");
    timApi2Protocol.put(com.velneria.timapi.constants.MaintenanceType.TRANSMIT_TELD, "TransmitTeld");
  }

  /**
   * Must stay declared above the static block that fills it; a block placed earlier would not
   * compile, being an illegal forward reference.
   */
  private static final Map<String, com.velneria.timapi.constants.MaintenanceType> protocol2TimApi = new HashMap<>();

  static {
    protocol2TimApi.put("CleanReaders", com.velneria.timapi.constants.MaintenanceType.CLEAN_READERS);
    protocol2TimApi.put("CalibrateTouchScreen", com.velneria.timapi.constants.MaintenanceType.CALIBRATE_TOUCH_SCREEN);
    protocol2TimApi.put("TransmitTeld", com.velneria.timapi.constants.MaintenanceType.TRANSMIT_TELD);
  }

  private MaintenanceType() {
  }

  /**
   * Converts timapi's maintenance type to protocol.
   *
   * @param value the value to convert
   * @return the protocol value
   */
  public static String convert(com.velneria.timapi.constants.MaintenanceType value) {
    // Null or unmapped values return null.
    return timApi2Protocol.get(value);
  }

  /**
   * Converts and checks protocol's maintenance type to timapi.
   *
   * @param protocolName the protocol value to convert
   * @return the converted timapi value if valid or null
   */
  public static com.velneria.timapi.constants.MaintenanceType convertIfValid(String protocolName) {
    if (!protocol2TimApi.containsKey(protocolName)) {
      return null;
    }
    return protocol2TimApi.get(protocolName);
  }

  /**
   * Converts protocol's maintenance type to timapi.
   *
   * @param protocolName the protocol value to convert
   * @return the converted timapi value
   */
  public static com.velneria.timapi.constants.MaintenanceType convert(String protocolName) {
    // Unknown, null or differently cased names return null.
    return protocol2TimApi.get(protocolName);
  }
}
