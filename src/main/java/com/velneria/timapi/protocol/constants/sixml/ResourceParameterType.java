/*
 * Translates resource parameter types between library enum constants and their protocol text
 * tokens. A forward table keyed by constant and a reverse table keyed by token are both filled in
 * the static initializer and only read by the three conversion methods. Unmapped values produce
 * null in either direction, leaving callers to handle an unknown parameter.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class ResourceParameterType {
  /**
   * Forward table: each constant maps to exactly one token, so PIN_RETRY_COUNTER maps to
   * "PinRetryCounter".
   */
  private final static Map<com.velneria.timapi.constants.ResourceParameterType, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.ResourceParameterType, String>();

  /**
   * Reverse table: its keys are the values of the forward table, so the two must be edited
   * together.
   */
  private final static Map<String, com.velneria.timapi.constants.ResourceParameterType> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.ResourceParameterType>();

  static {
    // Adding a parameter type means one put here and one mirrored put in the reverse block;
    // otherwise only one direction of conversion will know it.
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.CODE_CHECK_TYPE, "CodeCheckType");
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.CODE_CHECK_KEY_ID, "CodeCheckKeyId");
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.CODE_CHECK_DATA, "CodeCheckData");
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.REGULAR_DATA_QUERY_TYPE, "RegularDataQueryType");
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.REGULAR_DATA, "RegularData");
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.PETROL_CARD_DATA1, "PetrolCardData1");
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.PETROL_CARD_DATA2, "PetrolCardData2");
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.PETROL_CARD_DATA3, "PetrolCardData3");
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.ACTIVE_READERS, "ActiveReaders");
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.EXPONENT, "Exponent");
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.KEY_MODE_F1, "KeyModeF1");
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.KEY_MODE_F2, "KeyModeF2");
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.KEY_MODE_F3, "KeyModeF3");
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.PIN_RETRY_COUNTER, "PinRetryCounter");
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceParameterType.AID, "Aid");

    // Token keys are case-sensitive, so "aid" does not match "Aid".
    protocol2TimApi.put("CodeCheckType", com.velneria.timapi.constants.ResourceParameterType.CODE_CHECK_TYPE);
    protocol2TimApi.put("CodeCheckKeyId", com.velneria.timapi.constants.ResourceParameterType.CODE_CHECK_KEY_ID);
    protocol2TimApi.put("CodeCheckData", com.velneria.timapi.constants.ResourceParameterType.CODE_CHECK_DATA);
    protocol2TimApi.put("RegularDataQueryType",
        com.velneria.timapi.constants.ResourceParameterType.REGULAR_DATA_QUERY_TYPE);
    protocol2TimApi.put("RegularData", com.velneria.timapi.constants.ResourceParameterType.REGULAR_DATA);
    protocol2TimApi.put("PetrolCardData1", com.velneria.timapi.constants.ResourceParameterType.PETROL_CARD_DATA1);
    protocol2TimApi.put("PetrolCardData2", com.velneria.timapi.constants.ResourceParameterType.PETROL_CARD_DATA2);
    protocol2TimApi.put("PetrolCardData3", com.velneria.timapi.constants.ResourceParameterType.PETROL_CARD_DATA3);
    protocol2TimApi.put("ActiveReaders", com.velneria.timapi.constants.ResourceParameterType.ACTIVE_READERS);
    protocol2TimApi.put("Exponent", com.velneria.timapi.constants.ResourceParameterType.EXPONENT);
    protocol2TimApi.put("KeyModeF1", com.velneria.timapi.constants.ResourceParameterType.KEY_MODE_F1);
    protocol2TimApi.put("KeyModeF2", com.velneria.timapi.constants.ResourceParameterType.KEY_MODE_F2);
    protocol2TimApi.put("KeyModeF3", com.velneria.timapi.constants.ResourceParameterType.KEY_MODE_F3);
    protocol2TimApi.put("PinRetryCounter", com.velneria.timapi.constants.ResourceParameterType.PIN_RETRY_COUNTER);
    // "Aid" is the last pair; the reverse block holds fifteen entries, one for each forward entry.
    protocol2TimApi.put("Aid", com.velneria.timapi.constants.ResourceParameterType.AID);
  }

  /**
   * The private constructor keeps the class from being instantiated, since it holds only static
   * state.
   */
  private ResourceParameterType() {
    // Utility class
  }

  /**
   * Returns the token for the given constant, or null when the constant is null or has no entry.
   */
  public static String convert(com.velneria.timapi.constants.ResourceParameterType source) {
    return timApi2Protocol.get(source);
  }

  /**
   * Yields null for a null or unknown token, which convert(String) also does, because no stored
   * value is null.
   */
  public static com.velneria.timapi.constants.ResourceParameterType convertIfValid(String source) {
    if (!protocol2TimApi.containsKey(source)) {
      return null;
    } else {
      return protocol2TimApi.get(source);
    }
  }

  /**
   * A direct lookup: "KeyModeF2" gives KEY_MODE_F2, while "KeyModeF4" has no entry and gives null.
   */
  public static com.velneria.timapi.constants.ResourceParameterType convert(String source) {
    return protocol2TimApi.get(source);
  }
}
