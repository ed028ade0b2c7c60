/*
 * Translates between the API's account type enum and the string form used in protocol messages,
 * using two fixed hash maps, one per direction, filled once by static initializers when the class
 * loads. Both tables must list the same three pairs, so a new account type needs an entry in each
 * of them.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class AccountType {
    private static final Map<com.velneria.timapi.constants.AccountType, String> timApi2Protocol = new HashMap<>();

    static {
        timApi2Protocol.put(com.velneria.timapi.constants.AccountType.CHEQUE, "Cheque");
        timApi2Protocol.put(com.velneria.timapi.constants.AccountType.SAVINGS, "Savings");
        timApi2Protocol.put(com.velneria.timapi.constants.AccountType.CREDIT, "Credit");
    }

    private static final Map<String, com.velneria.timapi.constants.AccountType> protocol2TimApi = new HashMap<>();

    static {
        protocol2TimApi.put("Cheque", com.velneria.timapi.constants.AccountType.CHEQUE);
        protocol2TimApi.put("Savings", com.velneria.timapi.constants.AccountType.SAVINGS);
        protocol2TimApi.put("Credit", com.velneria.timapi.constants.AccountType.CREDIT);
    }

    // Empty constructor
    private AccountType() {
    }

    /**
     * Returns null for a null argument or for a constant with no entry, so callers writing the
     * result into a message must handle that case.
     */
    public static String convert(com.velneria.timapi.constants.AccountType timApiValue) {
        return timApi2Protocol.get(timApiValue);
    }

    public static com.velneria.timapi.constants.AccountType convertIfValid(String sixmlValue) {
        if (protocol2TimApi.containsKey(sixmlValue)) {
            return convert(sixmlValue);
        } else {
            return null;
        }
    }

    public static com.velneria.timapi.constants.AccountType convert(String sixmlValue) {
        return protocol2TimApi.get(sixmlValue);
    }
}
