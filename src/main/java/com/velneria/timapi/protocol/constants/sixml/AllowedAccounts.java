/*
 * Packs a set of allowed account enum constants into an integer bit mask for the protocol and
 * unpacks it again, with cheque, savings and credit owning bits 1, 2 and 4. Encoding ORs the bits
 * together; decoding checks each bit against the mask.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class AllowedAccounts {
    private static final Map<com.velneria.timapi.constants.AllowedAccounts, Integer> timApi2Protocol = new HashMap<>();

    static {
        timApi2Protocol.put(com.velneria.timapi.constants.AllowedAccounts.CHEQUE, 1);
        timApi2Protocol.put(com.velneria.timapi.constants.AllowedAccounts.SAVINGS, 2);
        timApi2Protocol.put(com.velneria.timapi.constants.AllowedAccounts.CREDIT, 4);
    }

    private static final Map<Integer, com.velneria.timapi.constants.AllowedAccounts> protocol2TimApi = new HashMap<>();

    static {
        protocol2TimApi.put(1, com.velneria.timapi.constants.AllowedAccounts.CHEQUE);
        protocol2TimApi.put(2, com.velneria.timapi.constants.AllowedAccounts.SAVINGS);
        protocol2TimApi.put(4, com.velneria.timapi.constants.AllowedAccounts.CREDIT);
    }

    // Empty constructor
    private AllowedAccounts() {
    }

    /**
     * An empty set gives 0, and {CHEQUE, CREDIT} gives 1 | 4 = 5. A constant without an entry
     * throws NullPointerException when its null Integer is unboxed.
     */
    public static int convert(final EnumSet<com.velneria.timapi.constants.AllowedAccounts> timApiValue) {
        int allowed = 0;
        for (com.velneria.timapi.constants.AllowedAccounts allowedAccount : timApiValue) {
            allowed |= timApi2Protocol.get(allowedAccount);
        }

        return allowed;
    }

    /**
     * Decoding 5 yields CHEQUE and CREDIT, 0 yields an empty set, and bits above 4, such as 8, are
     * ignored.
     */
    public static EnumSet<com.velneria.timapi.constants.AllowedAccounts> convert(final int sixmlValue) {
        final EnumSet<com.velneria.timapi.constants.AllowedAccounts> timApiValue = EnumSet.noneOf(
                com.velneria.timapi.constants.AllowedAccounts.class);

        for (final Map.Entry<Integer, com.velneria.timapi.constants.AllowedAccounts> entry : protocol2TimApi.entrySet()) {
            if ((entry.getKey() & sixmlValue) != 0) {
                timApiValue.add(entry.getValue());
            }
        }

        return timApiValue;
    }
}
