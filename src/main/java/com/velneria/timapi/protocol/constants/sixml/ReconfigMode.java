/*
 * Converts reconfiguration modes between library constants and the protocol tokens "FullReconfig",
 * "TrmConfig" and "AcqInit", using one forward and one reverse table that the static initializer
 * fills before first use.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class ReconfigMode {
  private final static Map<com.velneria.timapi.constants.ReconfigMode, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.ReconfigMode, String>();

  private final static Map<String, com.velneria.timapi.constants.ReconfigMode> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.ReconfigMode>();

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.ReconfigMode.FULL_RECONFIG, "FullReconfig");
    timApi2Protocol.put(com.velneria.timapi.constants.ReconfigMode.TRM_CONFIG, "TrmConfig");
    timApi2Protocol.put(com.velneria.timapi.constants.ReconfigMode.ACQ_INIT, "AcqInit");

    // Every token here must equal the string paired with the same constant above, or
    // convert(convert(mode)) would not give back mode.
    protocol2TimApi.put("FullReconfig", com.velneria.timapi.constants.ReconfigMode.FULL_RECONFIG);
    protocol2TimApi.put("TrmConfig", com.velneria.timapi.constants.ReconfigMode.TRM_CONFIG);
    protocol2TimApi.put("AcqInit", com.velneria.timapi.constants.ReconfigMode.ACQ_INIT);
  }

  private ReconfigMode() {
    // Utility class
  }

  /**
   * Returns null for a null mode or for one without an entry.
   */
  public static String convert(com.velneria.timapi.constants.ReconfigMode source) {
    return timApi2Protocol.get(source);
  }

  /**
   * Unknown tokens such as "AcqINIT" give null here, as they do with convert(String).
   */
  public static com.velneria.timapi.constants.ReconfigMode convertIfValid(String source) {
    if (!protocol2TimApi.containsKey(source)) {
      return null;
    } else {
      return protocol2TimApi.get(source);
    }
  }

  public static com.velneria.timapi.constants.ReconfigMode convert(String source) {
    return protocol2TimApi.get(source);
  }
}
