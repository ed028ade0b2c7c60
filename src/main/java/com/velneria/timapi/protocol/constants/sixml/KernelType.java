package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps kernel types to protocol integers: KERNEL_PURE is -2, EMV_CONTACT is -1, ENTRY_POINT is 0,
 * and KERNEL1 to KERNEL8 use their own number, e.g. KERNEL3 is 3. Both maps must stay inverses.
 */
public final class KernelType {
  private static final Map<com.velneria.timapi.constants.KernelType, Integer> timApi2Protocol = new HashMap<>();

  static {
    timApi2Protocol.put(com.velneria.timapi.constants.KernelType.KERNEL_PURE, -2);
    timApi2Protocol.put(com.velneria.timapi.constants.KernelType.EMV_CONTACT, -1);
    timApi2Protocol.put(com.velneria.timapi.constants.KernelType.ENTRY_POINT, 0);
    timApi2Protocol.put(com.velneria.timapi.constants.KernelType.KERNEL1, 1);
    timApi2Protocol.put(com.velneria.timapi.constants.KernelType.KERNEL2, 2);
    timApi2Protocol.put(com.velneria.timapi.constants.KernelType.KERNEL3, 3);
    timApi2Protocol.put(com.velneria.timapi.constants.KernelType.KERNEL4, 4);
    timApi2Protocol.put(com.velneria.timapi.constants.KernelType.KERNEL5, 5);
    timApi2Protocol.put(com.velneria.timapi.constants.KernelType.KERNEL6, 6);
    timApi2Protocol.put(com.velneria.timapi.constants.KernelType.KERNEL7, 7);
    timApi2Protocol.put(com.velneria.timapi.constants.KernelType.KERNEL8, 8);
  }

  private static final Map<Integer, com.velneria.timapi.constants.KernelType> protocol2TimApi = new HashMap<>();

  static {
    protocol2TimApi.put(-2, com.velneria.timapi.constants.KernelType.KERNEL_PURE);
    protocol2TimApi.put(-1, com.velneria.timapi.constants.KernelType.EMV_CONTACT);
    protocol2TimApi.put(0, com.velneria.timapi.constants.KernelType.ENTRY_POINT);
    protocol2TimApi.put(1, com.velneria.timapi.constants.KernelType.KERNEL1);
    protocol2TimApi.put(2, com.velneria.timapi.constants.KernelType.KERNEL2);
    protocol2TimApi.put(3, com.velneria.timapi.constants.KernelType.KERNEL3);
    protocol2TimApi.put(4, com.velneria.timapi.constants.KernelType.KERNEL4);
    protocol2TimApi.put(5, com.velneria.timapi.constants.KernelType.KERNEL5);
    protocol2TimApi.put(6, com.velneria.timapi.constants.KernelType.KERNEL6);
    protocol2TimApi.put(7, com.velneria.timapi.constants.KernelType.KERNEL7);
    protocol2TimApi.put(8, com.velneria.timapi.constants.KernelType.KERNEL8);
  }

  private KernelType() {
  }

  /**
   * Converts timapi's kernel type to protocol.
   *
   * @param value the value to convert
   * @return the protocol value
   */
  public static int convert(com.velneria.timapi.constants.KernelType value) {
    // The Integer from the map is unboxed to int, so a null value or one without an entry throws
    // NullPointerException instead of returning null.
    return timApi2Protocol.get(value);
  }

  /**
   * Converts and checks protocol's kernel type to timapi.
   *
   * @param protocolValue the protocol value to convert
   * @return the converted timapi value if valid or null
   */
  public static com.velneria.timapi.constants.KernelType convertIfValid(Integer protocolValue) {
    // Takes Integer, so a null input returns null rather than throwing.
    if (!protocol2TimApi.containsKey(protocolValue)) {
      return null;
    }
    return protocol2TimApi.get(protocolValue);
  }

  /**
   * Converts protocol's kernel type to timapi.
   *
   * @param protocolValue the protocol value to convert
   * @return the converted timapi value
   */
  public static com.velneria.timapi.constants.KernelType convert(int protocolValue) {
    // The int is boxed for the lookup, and values outside -2 to 8 give null.
    return protocol2TimApi.get(protocolValue);
  }
}
