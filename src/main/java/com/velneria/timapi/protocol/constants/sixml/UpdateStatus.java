package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the three update states to their wire strings and back. Both tables must list the same
 * three pairs, each spelled identically.
 */
public final class UpdateStatus {

  private static final Map<com.velneria.timapi.constants.UpdateStatus, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.UpdateStatus, String>();

  private static final Map<String, com.velneria.timapi.constants.UpdateStatus> protocol2TimApi;

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.UpdateStatus.UP_TO_DATE, "UpToDate");
    timApi2Protocol.put(com.velneria.timapi.constants.UpdateStatus.RUNNING_NO_REBOOT, "RunningNoReboot");
    timApi2Protocol.put(com.velneria.timapi.constants.UpdateStatus.RUNNING_REBOOT, "RunningReboot");
      
    protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.UpdateStatus>();
    protocol2TimApi.put("UpToDate", com.velneria.timapi.constants.UpdateStatus.UP_TO_DATE);
    protocol2TimApi.put("RunningNoReboot", com.velneria.timapi.constants.UpdateStatus.RUNNING_NO_REBOOT);
    protocol2TimApi.put("RunningReboot", com.velneria.timapi.constants.UpdateStatus.RUNNING_REBOOT);
  }

  private UpdateStatus() {
    super();
  }

  /**
   * Transform a value of the TIM API for the target protocol representation
   */
  public static String convert(final com.velneria.timapi.constants.UpdateStatus inValue) {
    // Returns null for a null or unmapped status.
    return timApi2Protocol.get(inValue);
  }

  /**
   * Transform a value of the SIXML for the TIM API representation if given value is valid one
   */
  public static com.velneria.timapi.constants.UpdateStatus convertIfValid(final String inValue) {
    return protocol2TimApi.containsKey(inValue) ? protocol2TimApi.get(inValue) : null;
  }

  /**
   * Transform a value of the SIXML for the TIM API representation
   */
  public static com.velneria.timapi.constants.UpdateStatus convert(final String pInValue) {
    // The match is exact and case-sensitive, so "uptodate" yields null.
    return protocol2TimApi.get(pInValue);
  }



}
