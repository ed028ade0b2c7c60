/*
 * Translates between the API's HardwareType enum and the protocol's text names, using two private
 * maps filled with the same ten pairs in the static block. convert(HardwareType) gives the name
 * for a constant, while convert(String) and convertIfValid(String) give the constant for a name.
 * Each returns null when the lookup finds no entry.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class HardwareType {

    private HardwareType() {

    }

    /**
     * Maps each constant to its name. Its spellings are what gets written out, and it must mirror
     * protocol2TimApi so that names read back as the same constant.
     */
    private static final Map<com.velneria.timapi.constants.HardwareType, String> timApi2Protocol = new HashMap<>();

    /**
     * Maps each name to its constant using exact, case-sensitive keys: "pinpad" finds nothing,
     * while "PinPad" gives PIN_PAD.
     */
    private static final Map<String, com.velneria.timapi.constants.HardwareType> protocol2TimApi = new HashMap<>();

    /**
     * Returns null for a null argument or for a constant without an entry.
     */
    public static String convert(final com.velneria.timapi.constants.HardwareType hardwareType) {
        return timApi2Protocol.get(hardwareType);
    }

    /**
     * No entry maps to null, so the containsKey test gives the same result as a plain get: the
     * constant for a known name, and null otherwise.
     */
    public static com.velneria.timapi.constants.HardwareType convertIfValid(final String hardwareType) { // NOSONAR
        return !protocol2TimApi.containsKey(hardwareType) ? null : protocol2TimApi.get(hardwareType);
    }

    public static com.velneria.timapi.constants.HardwareType convert(final String hardwareType) { // NOSONAR
        return protocol2TimApi.get(hardwareType);
    }

    static {
        // Runs once at class initialization. A hardware type added here also needs the swapped
        // entry below, or it would encode without decoding.
        timApi2Protocol.put(com.velneria.timapi.constants.HardwareType.TERMINAL, "Terminal");
        timApi2Protocol.put(com.velneria.timapi.constants.HardwareType.EFT_APPLICATION, "EftApplication");
        timApi2Protocol.put(com.velneria.timapi.constants.HardwareType.PIN_PAD, "PinPad");
        timApi2Protocol.put(com.velneria.timapi.constants.HardwareType.CONTACT_READER, "ContactReader");
        timApi2Protocol.put(com.velneria.timapi.constants.HardwareType.CONTACTLESS_READER, "ContactlessReader");
        timApi2Protocol.put(com.velneria.timapi.constants.HardwareType.MAG_STRIPE_READER, "MagStripeReader");
        timApi2Protocol.put(com.velneria.timapi.constants.HardwareType.WIFI_ADAPTER, "WifiAdapter");
        timApi2Protocol.put(com.velneria.timapi.constants.HardwareType.LAN_ADAPTER, "LanAdapter");
        timApi2Protocol.put(com.velneria.timapi.constants.HardwareType.BLUETOOTH_ADAPTER, "BluetoothAdapter");
        timApi2Protocol.put(com.velneria.timapi.constants.HardwareType.MOBILE_ADAPTER, "MobileAdapter");

        protocol2TimApi.put("Terminal", com.velneria.timapi.constants.HardwareType.TERMINAL);
        protocol2TimApi.put("EftApplication", com.velneria.timapi.constants.HardwareType.EFT_APPLICATION);
        protocol2TimApi.put("PinPad", com.velneria.timapi.constants.HardwareType.PIN_PAD);
        protocol2TimApi.put("ContactReader", com.velneria.timapi.constants.HardwareType.CONTACT_READER);
        protocol2TimApi.put("ContactlessReader", com.velneria.timapi.constants.HardwareType.CONTACTLESS_READER);
        protocol2TimApi.put("MagStripeReader", com.velneria.timapi.constants.HardwareType.MAG_STRIPE_READER);
        protocol2TimApi.put("WifiAdapter", com.velneria.timapi.constants.HardwareType.WIFI_ADAPTER);
        protocol2TimApi.put("LanAdapter", com.velneria.timapi.constants.HardwareType.LAN_ADAPTER);
        protocol2TimApi.put("BluetoothAdapter", com.velneria.timapi.constants.HardwareType.BLUETOOTH_ADAPTER);
        protocol2TimApi.put("MobileAdapter", com.velneria.timapi.constants.HardwareType.MOBILE_ADAPTER);
    }

}
