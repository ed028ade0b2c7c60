/*
 * Translates between the API's NonFinancialTransactions enum and the integer bit mask used by
 * sixml. Two static maps, filled once at class initialization, hold the same pairs in both
 * directions. Each constant is given a distinct power of two. convert(EnumSet) ORs those bits
 * together, and convert(int) tests every known bit against the mask.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Container class for the enumeration of non financial transactions.
 * <p>
 * See {@link com.velneria.timapi.constants.NonFinancialTransactions} for more information about possible values for this property.
 * 
 */
public final class NonFinancialTransactions {
	/**
	 * Maps each enum constant to its single-bit value. The bit value 256 is not assigned to any
	 * constant.
	 */
	private static final Map<com.velneria.timapi.constants.NonFinancialTransactions, Integer> timApi2Protocol = new HashMap<com.velneria.timapi.constants.NonFinancialTransactions, Integer>();
	/**
	 * The inverse of timApi2Protocol, and it must hold the same pairs. Every key must be a single
	 * bit so that convert(int) can decode a combined mask.
	 */
	private static final Map<Integer, com.velneria.timapi.constants.NonFinancialTransactions> protocol2TimApi = new HashMap<Integer, com.velneria.timapi.constants.NonFinancialTransactions>();

	/**
	 * The private constructor prevents instantiation, since every member is static.
	 */
	private NonFinancialTransactions() {
	}

	static {
		// The static block runs once, when the class is first used, so both maps are filled before
		// any convert call reads them.
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.CANCEL, 1);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.BALANCE_INQUIRY, 2);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.CLIENT_IDENTIFICATION, 4);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.INIT_TRANSACTION, 8);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.HOLD_COMMIT, 16);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.RESERVATION, 32);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.ADJUST_RESERVATION, 64);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.CANCEL_RESERVATION, 128);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.LOYALTY_DATA, 512);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.START_CHECKOUT, 1024);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.FINISH_CHECKOUT, 2048);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.PROVIDE_LOYALTY_BASKET, 4096);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.PROVIDE_VAS_RESULT, 8192);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.ACCOUNT_VERIFICATION, 16384);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.THIRD_PARTY_APP_DATA, 32768);
		timApi2Protocol.put(com.velneria.timapi.constants.NonFinancialTransactions.AGE_CHECK, 65536);

		// When a constant is added, it must be added here as well as above, or it will encode but
		// never decode.
		protocol2TimApi.put(1, com.velneria.timapi.constants.NonFinancialTransactions.CANCEL);
		protocol2TimApi.put(2, com.velneria.timapi.constants.NonFinancialTransactions.BALANCE_INQUIRY);
		protocol2TimApi.put(4, com.velneria.timapi.constants.NonFinancialTransactions.CLIENT_IDENTIFICATION);
		protocol2TimApi.put(8, com.velneria.timapi.constants.NonFinancialTransactions.INIT_TRANSACTION);
		protocol2TimApi.put(16, com.velneria.timapi.constants.NonFinancialTransactions.HOLD_COMMIT);
		protocol2TimApi.put(32, com.velneria.timapi.constants.NonFinancialTransactions.RESERVATION);
		protocol2TimApi.put(64, com.velneria.timapi.constants.NonFinancialTransactions.ADJUST_RESERVATION);
		protocol2TimApi.put(128, com.velneria.timapi.constants.NonFinancialTransactions.CANCEL_RESERVATION);
		protocol2TimApi.put(512, com.velneria.timapi.constants.NonFinancialTransactions.LOYALTY_DATA);
		protocol2TimApi.put(1024, com.velneria.timapi.constants.NonFinancialTransactions.START_CHECKOUT);
		protocol2TimApi.put(2048, com.velneria.timapi.constants.NonFinancialTransactions.FINISH_CHECKOUT);
		protocol2TimApi.put(4096, com.velneria.timapi.constants.NonFinancialTransactions.PROVIDE_LOYALTY_BASKET);
		protocol2TimApi.put(8192, com.velneria.timapi.constants.NonFinancialTransactions.PROVIDE_VAS_RESULT);
		protocol2TimApi.put(16384, com.velneria.timapi.constants.NonFinancialTransactions.ACCOUNT_VERIFICATION);
		protocol2TimApi.put(32768, com.velneria.timapi.constants.NonFinancialTransactions.THIRD_PARTY_APP_DATA);
		protocol2TimApi.put(65536, com.velneria.timapi.constants.NonFinancialTransactions.AGE_CHECK);
	}

	/**
	 * Convert a {@link java.util.EnumSet} of {@link com.velneria.timapi.constants.NonFinancialTransactions} to the sixml numeric value.
	 * 
	 * @param __values
	 *            The set of enumeration values
	 * @return The numeric value.
	 */
	public static int convert(EnumSet<com.velneria.timapi.constants.NonFinancialTransactions> __values) {
		// An empty set leaves the result at 0.
		int __ret = 0;

		for (com.velneria.timapi.constants.NonFinancialTransactions __value : __values) {
			// The map's get returns null for a constant with no entry, and unboxing that null
			// throws a NullPointerException. For example, {CANCEL, HOLD_COMMIT} gives 1 | 16 = 17.
			__ret = __ret | timApi2Protocol.get(__value);
		}

		return __ret;
	}

	/**
	 * Convert the sixml value to a set of enumerations. Bits without a matching enumeration are ignored.
	 * 
	 * @param __value
	 *            The sixml numeric value.
	 * @return The resulting set of enumerations.
	 */
	public static EnumSet<com.velneria.timapi.constants.NonFinancialTransactions> convert(int __value) {
		// A starting value of 0 matches no key and returns this empty set.
		EnumSet<com.velneria.timapi.constants.NonFinancialTransactions> __ret = EnumSet.noneOf(com.velneria.timapi.constants.NonFinancialTransactions.class);

		for (Map.Entry<Integer, com.velneria.timapi.constants.NonFinancialTransactions> __entry : protocol2TimApi.entrySet()) {
			// Tracing 17: 17 & 1 and 17 & 16 are non-zero, so CANCEL and HOLD_COMMIT are added.
			// Bits without a key, such as 256 or the sign bit, are skipped. The HashMap iteration
			// order does not matter because an EnumSet keeps its own ordering.
			if ((__entry.getKey() & __value) != 0) {
				__ret.add(__entry.getValue());
			}
		}

		return __ret;
	}
}
