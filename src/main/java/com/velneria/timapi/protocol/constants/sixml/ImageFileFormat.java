package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps image file formats between the timapi constants and their protocol names. The two maps
 * below must stay exact inverses, so a new format needs an entry in both.
 */
public final class ImageFileFormat {
  private static final Map<com.velneria.timapi.constants.ImageFileFormat, String> timApi2Protocol = new HashMap<>();

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.ImageFileFormat.JPEG, "Jpeg");
    timApi2Protocol.put(com.velneria.timapi.constants.ImageFileFormat.PNG, "Png");
    timApi2Protocol.put(com.velneria.timapi.constants.ImageFileFormat.BMP, "Bmp");
  }

  private static final Map<String, com.velneria.timapi.constants.ImageFileFormat> protocol2TimApi = new HashMap<>();

  static {
    protocol2TimApi.put("Jpeg", com.velneria.timapi.constants.ImageFileFormat.JPEG);
    protocol2TimApi.put("Png", com.velneria.timapi.constants.ImageFileFormat.PNG);
    protocol2TimApi.put("Bmp", com.velneria.timapi.constants.ImageFileFormat.BMP);
  }

  private ImageFileFormat() {
  }

  /**
   * Converts timapi's image file format to protocol.
   *
   * @param value the value to convert
   * @return the protocol value
   */
  public static String convert(com.velneria.timapi.constants.ImageFileFormat value) {
    // Returns null for a null value or one without an entry.
    return timApi2Protocol.get(value);
  }

  /**
   * Converts and checks protocol's image file format to timapi.
   *
   * @param protocolName the protocol value to convert
   * @return the converted timapi value if valid or null
   */
  public static com.velneria.timapi.constants.ImageFileFormat convertIfValid(String protocolName) {
    if (!protocol2TimApi.containsKey(protocolName)) {
      return null;
    }
    return protocol2TimApi.get(protocolName);
  }

  /**
   * Converts protocol's image file format to timapi.
   *
   * @param protocolName the protocol value to convert
   * @return the converted timapi value
   */
  public static com.velneria.timapi.constants.ImageFileFormat convert(String protocolName) {
    // Lookup is exact and case-sensitive. Unknown or null names give null, the same as
    // convertIfValid.
    return protocol2TimApi.get(protocolName);
  }
}
