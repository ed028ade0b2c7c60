/*
 * Translates between the API's FinancialTransactions enum and the protocol's integer bitmask, in
 * which each transaction kind owns one bit. Two private maps hold the same thirty pairs in
 * opposite directions. They are filled once in the static block and only read afterwards.
 * convert(EnumSet) ORs together the bits of the given constants, and convert(int) tests every
 * known bit of an incoming mask. Because each key is a single distinct bit, decoding the encoded
 * form of a set of mapped constants gives the same set back.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class FinancialTransactions {

    /**
     * The private constructor keeps this holder of static tables and methods from being
     * instantiated.
     */
    private FinancialTransactions() {

    }

    /**
     * Encoding table from each constant to its single-bit mask value. A new constant needs an
     * entry here and the matching reverse entry in protocol2TimApi, using a bit no other constant
     * uses, or encoding and decoding stop agreeing.
     */
    private static final Map<com.velneria.timapi.constants.FinancialTransactions, Integer> timApi2Protocol = new HashMap<>();

    /**
     * Decoding table, the exact inverse of timApi2Protocol; its keys are the only bits
     * convert(int) recognises.
     */
    private static final Map<Integer, com.velneria.timapi.constants.FinancialTransactions> protocol2TimApi = new HashMap<>();

    /**
     * Builds the mask by OR-ing one bit per element: an empty set gives 0, and {PURCHASE, COMMIT}
     * gives 1 | 32 = 33. An EnumSet holds no duplicates and every bit is distinct, so the OR here
     * equals a sum.
     */
    public static int convert(final EnumSet<com.velneria.timapi.constants.FinancialTransactions> financialTransactions) {
        int bitmask = 0;

        for (final com.velneria.timapi.constants.FinancialTransactions financialTransaction : financialTransactions) {
            // The get result is unboxed to int, so an element without an entry in timApi2Protocol
            // makes this line throw NullPointerException instead of being skipped.
            bitmask |= timApi2Protocol.get(financialTransaction);
        }

        return bitmask;
    }

    /**
     * Decodes a mask by testing it against every known bit and collecting the matching constants.
     * For 33 the entries 1 and 32 match, giving {PURCHASE, COMMIT}. Bits with no entry, 2¹² and
     * 2³¹, are ignored, so 0x1000 decodes to an empty set, just as 0 does.
     */
    public static EnumSet<com.velneria.timapi.constants.FinancialTransactions> convert(final int bitmask) {

        // Starting from an empty EnumSet keeps the result in the enum's declaration order,
        // whatever order the HashMap iteration visits the entries in.
        final EnumSet<com.velneria.timapi.constants.FinancialTransactions> financialTransactions = EnumSet
                .noneOf(com.velneria.timapi.constants.FinancialTransactions.class);
        for (final Map.Entry<Integer, com.velneria.timapi.constants.FinancialTransactions> entry : protocol2TimApi.entrySet()) {
            // Each key has exactly one bit set, so a non-zero AND means that bit is present in the
            // mask. A negative mask is handled the same way, though its sign bit 2³¹ maps to no
            // constant.
            final boolean isIncluded = (entry.getKey() & bitmask) != 0;

            if (isIncluded) {
                financialTransactions.add(entry.getValue());
            }
        }

        return financialTransactions;
    }

    static {
        // Runs once at class initialization, after both map fields above have been created, since
        // static initializers execute in textual order; every later call only reads the maps.
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PURCHASE, 0x00000001); // = 1 = 2⁰
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.CREDIT, 0x00000002); // = 2 = 2¹
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.REVERSAL, 0x00000004); // = 4 = 2²
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.COMMIT, 0x00000020); // = 32 = 2⁵
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.ROLLBACK, 0x00000040); // = 64 = 2⁶
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PRE_AUTHORIZATION, 0x00000008); // = 8 = 2³
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.FINALIZE_PURCHASE, 0x00000800); // = 2048 = 2¹¹
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.AMT_ADJUSTMENT, 0x00100000); // = 1048576 = 2²⁰
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.DEBT_RECOVERY, 0x10000000); // = 268435456 = 2²⁸
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.CASH_ADVANCE, 0x00000010); // = 16 = 2⁴
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PURCHASE_FORCED_ACCEPTANCE, 0x00002000); // = 8192 = 2¹³
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PURCHASE_WITH_CASHBACK, 0x00004000); // = 16384 = 2¹⁴
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PURCHASE_PHONE_AUTHORIZED, 0x00008000); // = 32768 = 2¹⁵
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PURCHASE_PHONE_ORDERED, 0x00200000); // = 2097152 = 2²¹
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PURCHASE_MAIL_ORDERED, 0x00400000); // = 4194304 = 2²²
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.GIRO, 0x00000080); // = 128 = 2⁷
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.COMBINED, 0x00000100); // = 256 = 2⁸
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.AUTHORIZE_CREDIT, 0x00000200); // = 512 = 2⁹
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.AUTHORIZE_DEPOSIT, 0x00000400); // = 1024 = 2¹⁰
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PURCHASE_RESERVATION, 0x00040000); // = 262144 = 2¹⁸
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.PURCHASE_RESERVATION_PHONE_AUTHORIZED, 0x00080000); // = 524288 = 2¹⁹
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.LOAD_VOUCHER, 0x00010000); // = 65536 = 2¹⁶
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.COLLECT_POINTS, 0x00020000); // = 131072 = 2¹⁷
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.ACTIVATE_CARD, 0x00800000); // = 8388608 = 2²³
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.LOAD, 0x01000000); // = 16777216 = 2²⁴
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.UNLOAD, 0x02000000); // = 33554432 = 2²⁵
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.FUNDING, 0x04000000); // = 67108864 = 2²⁶
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.REFUNDING, 0x08000000); // = 134217728 = 2²⁷
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.MOBILE_TOPUP_PURCHASE, 0x20000000); // = 536870912 = 2²⁹
        timApi2Protocol.put(com.velneria.timapi.constants.FinancialTransactions.MOBILE_TOPUP_REVERSAL, 0x40000000); // = 1073741824 = 2³⁰

        // Reverse table: each line mirrors one put above with key and value swapped, and the order
        // of the puts affects neither conversion.
        protocol2TimApi.put(0x00000001, com.velneria.timapi.constants.FinancialTransactions.PURCHASE);
        protocol2TimApi.put(0x00000002, com.velneria.timapi.constants.FinancialTransactions.CREDIT);
        protocol2TimApi.put(0x00000004, com.velneria.timapi.constants.FinancialTransactions.REVERSAL);
        protocol2TimApi.put(0x00000020, com.velneria.timapi.constants.FinancialTransactions.COMMIT);
        protocol2TimApi.put(0x00000040, com.velneria.timapi.constants.FinancialTransactions.ROLLBACK);
        protocol2TimApi.put(0x00000008, com.velneria.timapi.constants.FinancialTransactions.PRE_AUTHORIZATION);
        protocol2TimApi.put(0x00000800, com.velneria.timapi.constants.FinancialTransactions.FINALIZE_PURCHASE);
        protocol2TimApi.put(0x00100000, com.velneria.timapi.constants.FinancialTransactions.AMT_ADJUSTMENT);
        protocol2TimApi.put(0x10000000, com.velneria.timapi.constants.FinancialTransactions.DEBT_RECOVERY);
        protocol2TimApi.put(0x00000010, com.velneria.timapi.constants.FinancialTransactions.CASH_ADVANCE);
        protocol2TimApi.put(0x00002000, com.velneria.timapi.constants.FinancialTransactions.PURCHASE_FORCED_ACCEPTANCE);
        protocol2TimApi.put(0x00004000, com.velneria.timapi.constants.FinancialTransactions.PURCHASE_WITH_CASHBACK);
        protocol2TimApi.put(0x00008000, com.velneria.timapi.constants.FinancialTransactions.PURCHASE_PHONE_AUTHORIZED);
        protocol2TimApi.put(0x00200000, com.velneria.timapi.constants.FinancialTransactions.PURCHASE_PHONE_ORDERED);
        protocol2TimApi.put(0x00400000, com.velneria.timapi.constants.FinancialTransactions.PURCHASE_MAIL_ORDERED);
        protocol2TimApi.put(0x00000080, com.velneria.timapi.constants.FinancialTransactions.GIRO);
        protocol2TimApi.put(0x00000100, com.velneria.timapi.constants.FinancialTransactions.COMBINED);
        protocol2TimApi.put(0x00000200, com.velneria.timapi.constants.FinancialTransactions.AUTHORIZE_CREDIT);
        protocol2TimApi.put(0x00000400, com.velneria.timapi.constants.FinancialTransactions.AUTHORIZE_DEPOSIT);
        protocol2TimApi.put(0x00040000, com.velneria.timapi.constants.FinancialTransactions.PURCHASE_RESERVATION);
        protocol2TimApi.put(0x00080000, com.velneria.timapi.constants.FinancialTransactions.PURCHASE_RESERVATION_PHONE_AUTHORIZED);
        protocol2TimApi.put(0x00010000, com.velneria.timapi.constants.FinancialTransactions.LOAD_VOUCHER);
        protocol2TimApi.put(0x00020000, com.velneria.timapi.constants.FinancialTransactions.COLLECT_POINTS);
        protocol2TimApi.put(0x00800000, com.velneria.timapi.constants.FinancialTransactions.ACTIVATE_CARD);
        protocol2TimApi.put(0x01000000, com.velneria.timapi.constants.FinancialTransactions.LOAD);
        protocol2TimApi.put(0x02000000, com.velneria.timapi.constants.FinancialTransactions.UNLOAD);
        protocol2TimApi.put(0x04000000, com.velneria.timapi.constants.FinancialTransactions.FUNDING);
        protocol2TimApi.put(0x08000000, com.velneria.timapi.constants.FinancialTransactions.REFUNDING);
        protocol2TimApi.put(0x20000000, com.velneria.timapi.constants.FinancialTransactions.MOBILE_TOPUP_PURCHASE);
        protocol2TimApi.put(0x40000000, com.velneria.timapi.constants.FinancialTransactions.MOBILE_TOPUP_REVERSAL);
    }

}
