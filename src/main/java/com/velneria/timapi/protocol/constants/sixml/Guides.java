/*
 * Translates between a set of the API's Guides constants and the protocol's integer bitmask,
 * giving each of the twelve constants one of the bits 2⁰ to 2¹¹. convert(EnumSet) ORs together the
 * bits of the chosen constants, and convert(int) collects the constant for every known bit set in
 * a mask. The two private maps are filled once in the static block and must stay inverse for this
 * round trip to hold.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class Guides {

    private Guides() {

    }

    /**
     * Maps each constant to its bit. Every value is a distinct power of two, so OR-ing them never
     * merges two guides into one bit.
     */
    private static final Map<com.velneria.timapi.constants.Guides, Integer> timApi2Protocol = new HashMap<>();

    private static final Map<Integer, com.velneria.timapi.constants.Guides> protocol2TimApi = new HashMap<>();

    /**
     * An empty set encodes as 0, and {RETAIL, PETROL} encodes as 1 | 16 = 17. An element with no
     * entry would make unboxing the get result throw NullPointerException.
     */
    public static int convert(final EnumSet<com.velneria.timapi.constants.Guides> guides) {
        int bitmask = 0;

        for (final com.velneria.timapi.constants.Guides guide : guides) {
            bitmask |= timApi2Protocol.get(guide);
        }

        return bitmask;
    }

    /**
     * Bits above 2¹¹ have no entry and are dropped, so 0xFFF and 0xFFFF both decode to all twelve
     * guides, and 17 decodes to {RETAIL, PETROL} in enum order.
     */
    public static EnumSet<com.velneria.timapi.constants.Guides> convert(final int bitmask) {

        final EnumSet<com.velneria.timapi.constants.Guides> guides = EnumSet.noneOf(com.velneria.timapi.constants.Guides.class);
        for (final Map.Entry<Integer, com.velneria.timapi.constants.Guides> entry : protocol2TimApi.entrySet()) {
            // Each key is a single bit, so this tests whether that one bit is set in the mask.
            final boolean isIncluded = (entry.getKey() & bitmask) != 0;

            if (isIncluded) {
                guides.add(entry.getValue());
            }
        }

        return guides;
    }

    static {
        timApi2Protocol.put(com.velneria.timapi.constants.Guides.RETAIL, 0x00000001); // = 1 = 2⁰
        timApi2Protocol.put(com.velneria.timapi.constants.Guides.UNATTENDED, 0x00000002); // = 2 = 2¹
        timApi2Protocol.put(com.velneria.timapi.constants.Guides.ADVANCED_RETAIL, 0x00000004); // = 4 = 2²
        timApi2Protocol.put(com.velneria.timapi.constants.Guides.BANKING, 0x00000008); // = 8 = 2³
        timApi2Protocol.put(com.velneria.timapi.constants.Guides.PETROL, 0x00000010); // = 16 = 2⁴
        timApi2Protocol.put(com.velneria.timapi.constants.Guides.DIALOG, 0x00000020); // = 32 = 2⁵
        timApi2Protocol.put(com.velneria.timapi.constants.Guides.REMOTE, 0x00000040); // = 64 = 2⁶
        timApi2Protocol.put(com.velneria.timapi.constants.Guides.GASTRO, 0x00000080); // = 128 = 2⁷
        timApi2Protocol.put(com.velneria.timapi.constants.Guides.HOSPITALITY, 0x00000100); // = 256 = 2⁸
        timApi2Protocol.put(com.velneria.timapi.constants.Guides.VALUE_ADDED_SERVICES, 0x00000200); // = 512 = 2⁹
        timApi2Protocol.put(com.velneria.timapi.constants.Guides.AUSTRIAN_USE_CASES, 0x00000400); // = 1024 = 2¹⁰
        timApi2Protocol.put(com.velneria.timapi.constants.Guides.CERTIFICATION, 0x00000800); // = 2048 = 2¹¹

        protocol2TimApi.put(0x00000001, com.velneria.timapi.constants.Guides.RETAIL);
        protocol2TimApi.put(0x00000002, com.velneria.timapi.constants.Guides.UNATTENDED);
        protocol2TimApi.put(0x00000004, com.velneria.timapi.constants.Guides.ADVANCED_RETAIL);
        protocol2TimApi.put(0x00000008, com.velneria.timapi.constants.Guides.BANKING);
        protocol2TimApi.put(0x00000010, com.velneria.timapi.constants.Guides.PETROL);
        protocol2TimApi.put(0x00000020, com.velneria.timapi.constants.Guides.DIALOG);
        protocol2TimApi.put(0x00000040, com.velneria.timapi.constants.Guides.REMOTE);
        protocol2TimApi.put(0x00000080, com.velneria.timapi.constants.Guides.GASTRO);
        protocol2TimApi.put(0x00000100, com.velneria.timapi.constants.Guides.HOSPITALITY);
        protocol2TimApi.put(0x00000200, com.velneria.timapi.constants.Guides.VALUE_ADDED_SERVICES);
        protocol2TimApi.put(0x00000400, com.velneria.timapi.constants.Guides.AUSTRIAN_USE_CASES);
        protocol2TimApi.put(0x00000800, com.velneria.timapi.constants.Guides.CERTIFICATION);
    }

}
