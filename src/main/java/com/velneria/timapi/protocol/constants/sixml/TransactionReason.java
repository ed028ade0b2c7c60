package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains definition of the possible transaction reason enum and converters
 * from protocol specific types to TIM API specific TransactionReason and vice versa.
 */
public final class TransactionReason {
	
	private TransactionReason() {
		// util
	}

	/**
	 * Both maps must hold the same four pairs in opposite directions. A reason present in only one
	 * of them converts in that direction alone.
	 */
	private static final Map<com.velneria.timapi.constants.TransactionReason, String> timApi2Protocol = new HashMap<>();
	private static final Map<String, com.velneria.timapi.constants.TransactionReason> protocol2TimApi;
	
	static {
		timApi2Protocol.put(com.velneria.timapi.constants.TransactionReason.INSTALLMENT, "Installment");
		timApi2Protocol.put(com.velneria.timapi.constants.TransactionReason.RECURRING, "Recurring");
		timApi2Protocol.put(com.velneria.timapi.constants.TransactionReason.UNSCHEDULED, "Unscheduled");
		// RECURRING and RECURRING_FIXED are separate names. "Recurring" never matches
		// "RecurringFixed", because keys compare whole strings.
		timApi2Protocol.put(com.velneria.timapi.constants.TransactionReason.RECURRING_FIXED, "RecurringFixed");

		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put("Installment", com.velneria.timapi.constants.TransactionReason.INSTALLMENT);
		protocol2TimApi.put("Recurring", com.velneria.timapi.constants.TransactionReason.RECURRING);
		protocol2TimApi.put("Unscheduled", com.velneria.timapi.constants.TransactionReason.UNSCHEDULED);
		protocol2TimApi.put("RecurringFixed", com.velneria.timapi.constants.TransactionReason.RECURRING_FIXED);
	}

	/**
	 * Converts a TIM API TransactionReason to SIXML specific TransactionReason.
	 *
	 * @param functionType the reason to convert
	 * @return SIXML TransactionReason
	 */
	public static String convert(com.velneria.timapi.constants.TransactionReason functionType) {
		// Returns null for a reason with no entry or a null argument.
		return timApi2Protocol.get(functionType);
	}

	/**
	 * Converts a SIXML TransactionReason to a TIM API TransactionReason if the SIXML TransactionReason is known.
	 * Will return null for unsupported SIXML TransactionReason.
	 *
	 * @param functionType the reason to convert
	 * @return TIM API TransactionReason or null
	 */
	public static com.velneria.timapi.constants.TransactionReason convertIfValid(String functionType) {
		// Returns null for an unknown or null name, matched exactly and case-sensitively.
		return !protocol2TimApi.containsKey(functionType) ? null : protocol2TimApi.get(functionType);
	}
	
	/**
	 * Converts a SIXML TransactionReason to a TIM API TransactionReason.
	 *
	 * @param functionType the reason to convert
	 * @return TIM API TransactionReason
	 */
	public static com.velneria.timapi.constants.TransactionReason convert(String functionType) {
		// An unknown name gives null instead of throwing.
		return protocol2TimApi.get(functionType);
	}
}
