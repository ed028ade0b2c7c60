/*
 * Packs a set of remote functions into an integer bitmask for the protocol and unpacks such a mask
 * back into a set; each function owns one bit, held in a pair of tables built when the class
 * loads.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class RemoteFunctions {
  private final static Map<com.velneria.timapi.constants.RemoteFunctions, Integer> timApi2Protocol = new HashMap<com.velneria.timapi.constants.RemoteFunctions, Integer>();

  private final static Map<Integer, com.velneria.timapi.constants.RemoteFunctions> protocol2TimApi = new HashMap<Integer, com.velneria.timapi.constants.RemoteFunctions>();

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.RemoteFunctions.SCREENSHOT, 0x01);
    timApi2Protocol.put(com.velneria.timapi.constants.RemoteFunctions.DEVICE_MAINTENANCE, 0x02);

    protocol2TimApi.put(0x01, com.velneria.timapi.constants.RemoteFunctions.SCREENSHOT);
    protocol2TimApi.put(0x02, com.velneria.timapi.constants.RemoteFunctions.DEVICE_MAINTENANCE);
  }

  private RemoteFunctions() {
    // Utility class
  }

  /**
   * ORs together the bit of every member, so {SCREENSHOT, DEVICE_MAINTENANCE} gives 0x01 | 0x02 =
   * 3 and an empty set gives 0; each member needs a table entry, because unboxing a null lookup
   * throws NullPointerException.
   */
  public static int convert(EnumSet<com.velneria.timapi.constants.RemoteFunctions> values) {
    int result = 0;
    for (com.velneria.timapi.constants.RemoteFunctions value : values) {
      result = result | timApi2Protocol.get(value);
    }
    return result;
  }

  public static EnumSet<com.velneria.timapi.constants.RemoteFunctions> convert(int value) {
    EnumSet<com.velneria.timapi.constants.RemoteFunctions> result = EnumSet
        .noneOf(com.velneria.timapi.constants.RemoteFunctions.class);
    for (Map.Entry<Integer, com.velneria.timapi.constants.RemoteFunctions> item : protocol2TimApi.entrySet()) {
      // Tests each known bit, so 0x07 yields both functions while the unlisted 0x04 bit is
      // dropped, and 0 yields an empty set.
      if ((item.getKey() & value) != 0) {
        result.add(item.getValue());
      }
    }
    return result;
  }

}
