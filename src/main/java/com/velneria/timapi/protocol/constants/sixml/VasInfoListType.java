package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Wire strings keep their hyphen and case verbatim, e.g. "WOL-Match". A string such as "WOL_Match"
 * or "wol-match" is not found and converts to null.
 */
public final class VasInfoListType {

  private static final Map<com.velneria.timapi.constants.VasInfoListType, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.VasInfoListType, String>();

  private static final Map<String, com.velneria.timapi.constants.VasInfoListType> protocol2TimApi;

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoListType.WOL_MATCH, "WOL-Match");
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoListType.WOL_PROGRAM, "WOL-Program");
    timApi2Protocol.put(com.velneria.timapi.constants.VasInfoListType.TWINT, "TWINT");
      
    protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.VasInfoListType>();
    protocol2TimApi.put("WOL-Match", com.velneria.timapi.constants.VasInfoListType.WOL_MATCH);
    protocol2TimApi.put("WOL-Program", com.velneria.timapi.constants.VasInfoListType.WOL_PROGRAM);
    protocol2TimApi.put("TWINT", com.velneria.timapi.constants.VasInfoListType.TWINT);
  }

  private VasInfoListType() {
    super();
  }

  /**
   * Transform a value of the TIM API for the target protocol representation
   */
  public static String convert(final com.velneria.timapi.constants.VasInfoListType inValue) {
    return timApi2Protocol.get(inValue);
  }

  /**
   * Transform a value of the SIXML for the TIM API representation if given value is valid one
   */
  public static com.velneria.timapi.constants.VasInfoListType convertIfValid(final String inValue) {
    // No entry maps to null, so this returns the same as convert(String).
    return protocol2TimApi.containsKey(inValue) ? protocol2TimApi.get(inValue) : null;
  }

  /**
   * Transform a value of the SIXML for the TIM API representation
   */
  public static com.velneria.timapi.constants.VasInfoListType convert(final String pInValue) {
    return protocol2TimApi.get(pInValue);
  }



}
