package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains definition of the possible status commands transaction status enum and converters
 * from protocol specific types to TIM API specific TransactionStatus and vice versa.
 */
public final class TransactionStatus {
	
	private TransactionStatus() {
		// util
	}

	/**
	 * Must stay the exact inverse of protocol2TimApi, with thirteen statuses in each map. A status
	 * added to only one map converts one way and returns null the other way.
	 */
	private static final Map<com.velneria.timapi.constants.TransactionStatus, String> timApi2Protocol = new HashMap<>();
	private static final Map<String, com.velneria.timapi.constants.TransactionStatus> protocol2TimApi;
	
	static {
		timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.BUSY, "Busy");
		timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.IDLE, "Idle");
		timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.WAIT_FOR_CARD, "WaitForCard");
		timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.READING_CARD, "ReadingCard");
		timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.APPLICATION_SELECTION, "ApplicationSelection");
		timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.WAIT_FOR_PROCEED, "WaitForProceed");
		// The protocol names read as camel case of the constants, such as DCC_SELECTION to
		// "DccSelection". Every pair is still listed explicitly, so no name is derived.
		timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.DCC_SELECTION, "DccSelection");
		timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.ENTER_TIP, "EnterTip");
		timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.PIN_ENTRY, "PinEntry");
		timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.SIGNATURE_CAPTURE, "SignatureCapture");
		timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.PROCESSING, "Processing");
		timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.WAIT_FOR_COMMIT, "WaitForCommit");
		timApi2Protocol.put(com.velneria.timapi.constants.TransactionStatus.ACCOUNT_SELECTION, "AccountSelection");

		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put("Busy", com.velneria.timapi.constants.TransactionStatus.BUSY);
		protocol2TimApi.put("Idle", com.velneria.timapi.constants.TransactionStatus.IDLE);
		protocol2TimApi.put("WaitForCard", com.velneria.timapi.constants.TransactionStatus.WAIT_FOR_CARD);
		protocol2TimApi.put("ReadingCard", com.velneria.timapi.constants.TransactionStatus.READING_CARD);
		protocol2TimApi.put("ApplicationSelection", com.velneria.timapi.constants.TransactionStatus.APPLICATION_SELECTION);
		protocol2TimApi.put("WaitForProceed", com.velneria.timapi.constants.TransactionStatus.WAIT_FOR_PROCEED);
		protocol2TimApi.put("DccSelection", com.velneria.timapi.constants.TransactionStatus.DCC_SELECTION);
		protocol2TimApi.put("EnterTip", com.velneria.timapi.constants.TransactionStatus.ENTER_TIP);
		protocol2TimApi.put("PinEntry", com.velneria.timapi.constants.TransactionStatus.PIN_ENTRY);
		protocol2TimApi.put("SignatureCapture", com.velneria.timapi.constants.TransactionStatus.SIGNATURE_CAPTURE);
		protocol2TimApi.put("Processing", com.velneria.timapi.constants.TransactionStatus.PROCESSING);
		protocol2TimApi.put("WaitForCommit", com.velneria.timapi.constants.TransactionStatus.WAIT_FOR_COMMIT);
		protocol2TimApi.put("AccountSelection", com.velneria.timapi.constants.TransactionStatus.ACCOUNT_SELECTION);
	}

	/**
	 * Converts a TIM API TransactionStatus to SIXML specific TransactionStatus.
	 *
	 * @param functionType the status to convert
	 * @return SIXML TransactionStatus
	 */
	public static String convert(com.velneria.timapi.constants.TransactionStatus functionType) {
		// Returns null for a status with no entry or a null argument.
		return timApi2Protocol.get(functionType);
	}

	/**
	 * Converts a SIXML TransactionStatus to a TIM API TransactionStatus if the SIXML TransactionStatus is known.
	 * Will return null for unsupported SIXML TransactionStatus.
	 *
	 * @param functionType the status to convert
	 * @return TIM API TransactionStatus or null
	 */
	public static com.velneria.timapi.constants.TransactionStatus convertIfValid(String functionType) {
		// Returns null for an unknown or null name. Because the lookup is case-sensitive, "idle"
		// and "IDLE" do not match "Idle".
		return !protocol2TimApi.containsKey(functionType) ? null : protocol2TimApi.get(functionType);
	}
	
	/**
	 * Converts a SIXML TransactionStatus to a TIM API TransactionStatus.
	 *
	 * @param functionType the status to convert
	 * @return TIM API TransactionStatus
	 */
	public static com.velneria.timapi.constants.TransactionStatus convert(String functionType) {
		// An unknown name gives null rather than an exception, and callers must handle that.
		return protocol2TimApi.get(functionType);
	}
}
