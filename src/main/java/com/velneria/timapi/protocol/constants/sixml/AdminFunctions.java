/*
 * Converts between a set of admin function enum constants and a single integer bit mask used by
 * the protocol. Each of the 24 table entries owns a distinct power of two, from 1 up to 8388608,
 * so any combination packs into one int without collisions and unpacks again. Encoding ORs
 * together the bits of the set's members; decoding tests every table bit against the mask and
 * collects the matching constants. The two maps must stay mirror images, or a constant could
 * encode but fail to decode back.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class AdminFunctions {
    /**
     * Each value must be a single bit that no other entry uses; a shared or multi-bit value would
     * make decoding report extra functions.
     */
    private static final Map<com.velneria.timapi.constants.AdminFunctions, Integer> timApi2Protocol = new HashMap<>();

    static {
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.LOGIN, 1);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.LOGOUT, 2);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.RECONFIG, 4);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.REBOOT, 8);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.SOFTWARE_UPDATE, 16);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.ACTIVATE, 32);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.DEACTIVATE, 64);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.COUNTER_REQUEST, 128);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.RECONCILIATION, 256);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.BALANCE, 512);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.OPEN_DIALOG_MODE, 1024);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.CLOSE_DIALOG_MODE, 2048);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.TRANSMIT_LOG, 4096);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.START_READER_CLEANING, 8192);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.DCC_RATES, 16384);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.CHANGE_SETTINGS, 32768);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.RECEIPT_REQUEST, 65536);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.CLOSE_READER, 131072);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.OPEN_READER, 262144);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.EJECT_CARD, 524288);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.OPEN_MAINTENANCE_WINDOW, 1048576);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.CLOSE_MAINTENANCE_WINDOW, 2097152);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.ACTIVATE_SERVICE_MENU, 4194304);
        timApi2Protocol.put(com.velneria.timapi.constants.AdminFunctions.MOBILE_TOPUP_ISSUER_INFO, 8388608);
    }

    /**
     * The iteration order of this HashMap does not affect results, since the decoded EnumSet
     * orders its constants by declaration.
     */
    private static final Map<Integer, com.velneria.timapi.constants.AdminFunctions> protocol2TimApi = new HashMap<>();

    static {
        protocol2TimApi.put(1, com.velneria.timapi.constants.AdminFunctions.LOGIN);
        protocol2TimApi.put(2, com.velneria.timapi.constants.AdminFunctions.LOGOUT);
        protocol2TimApi.put(4, com.velneria.timapi.constants.AdminFunctions.RECONFIG);
        protocol2TimApi.put(8, com.velneria.timapi.constants.AdminFunctions.REBOOT);
        protocol2TimApi.put(16, com.velneria.timapi.constants.AdminFunctions.SOFTWARE_UPDATE);
        protocol2TimApi.put(32, com.velneria.timapi.constants.AdminFunctions.ACTIVATE);
        protocol2TimApi.put(64, com.velneria.timapi.constants.AdminFunctions.DEACTIVATE);
        protocol2TimApi.put(128, com.velneria.timapi.constants.AdminFunctions.COUNTER_REQUEST);
        protocol2TimApi.put(256, com.velneria.timapi.constants.AdminFunctions.RECONCILIATION);
        protocol2TimApi.put(512, com.velneria.timapi.constants.AdminFunctions.BALANCE);
        protocol2TimApi.put(1024, com.velneria.timapi.constants.AdminFunctions.OPEN_DIALOG_MODE);
        protocol2TimApi.put(2048, com.velneria.timapi.constants.AdminFunctions.CLOSE_DIALOG_MODE);
        protocol2TimApi.put(4096, com.velneria.timapi.constants.AdminFunctions.TRANSMIT_LOG);
        protocol2TimApi.put(8192, com.velneria.timapi.constants.AdminFunctions.START_READER_CLEANING);
        protocol2TimApi.put(16384, com.velneria.timapi.constants.AdminFunctions.DCC_RATES);
        protocol2TimApi.put(32768, com.velneria.timapi.constants.AdminFunctions.CHANGE_SETTINGS);
        protocol2TimApi.put(65536, com.velneria.timapi.constants.AdminFunctions.RECEIPT_REQUEST);
        protocol2TimApi.put(131072, com.velneria.timapi.constants.AdminFunctions.CLOSE_READER);
        protocol2TimApi.put(262144, com.velneria.timapi.constants.AdminFunctions.OPEN_READER);
        protocol2TimApi.put(524288, com.velneria.timapi.constants.AdminFunctions.EJECT_CARD);
        protocol2TimApi.put(1048576, com.velneria.timapi.constants.AdminFunctions.OPEN_MAINTENANCE_WINDOW);
        protocol2TimApi.put(2097152, com.velneria.timapi.constants.AdminFunctions.CLOSE_MAINTENANCE_WINDOW);
        protocol2TimApi.put(4194304, com.velneria.timapi.constants.AdminFunctions.ACTIVATE_SERVICE_MENU);
        protocol2TimApi.put(8388608, com.velneria.timapi.constants.AdminFunctions.MOBILE_TOPUP_ISSUER_INFO);
    }

    // Empty constructor
    private AdminFunctions() {
    }

    /**
     * An empty set returns 0. For {LOGIN, REBOOT} the loop ORs 1 and 8, giving 9; a set cannot
     * hold a constant twice, and ORing the same bit twice would change nothing anyway.
     */
    public static int convert(final EnumSet<com.velneria.timapi.constants.AdminFunctions> timApiValue) {
        int allowed = 0;
        for (com.velneria.timapi.constants.AdminFunctions adminFunction : timApiValue) {
            // get returns null for a constant missing from the table, and unboxing that null for
            // the OR throws NullPointerException; a null set also throws as soon as the loop
            // starts.
            allowed |= timApi2Protocol.get(adminFunction);
        }

        return allowed;
    }

    /**
     * Starts from an empty set, so 0 decodes to no functions. Bits with no table entry, such as
     * 16777216, are ignored, while -1 has every bit set and so decodes to all 24 functions.
     */
    public static EnumSet<com.velneria.timapi.constants.AdminFunctions> convert(final int sixmlValue) {
        final EnumSet<com.velneria.timapi.constants.AdminFunctions> timApiValue = EnumSet.noneOf(
                com.velneria.timapi.constants.AdminFunctions.class);

        for (final Map.Entry<Integer, com.velneria.timapi.constants.AdminFunctions> entry : protocol2TimApi.entrySet()) {
            // The AND is non-zero exactly when the entry's single bit is present; with 9 this
            // matches keys 1 and 8, adding LOGIN and REBOOT.
            if ((entry.getKey() & sixmlValue) != 0) {
                timApiValue.add(entry.getValue());
            }
        }

        // Each call returns a newly created mutable set that belongs to the caller.
        return timApiValue;
    }
}
