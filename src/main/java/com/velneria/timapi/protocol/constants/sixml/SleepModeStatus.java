package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains definition of the possible sleep mode status commands status enum and converters
 * from protocol specific types to TIM API specific SleepModeStatus and vice versa.
 */
public final class SleepModeStatus {
	
	private SleepModeStatus() {
		// util
	}

	/**
	 * Must mirror protocol2TimApi entry for entry. A status missing from one map converts only one
	 * way.
	 */
	private static final Map<com.velneria.timapi.constants.SleepModeStatus, String> timApi2Protocol = new HashMap<>();
	private static final Map<String, com.velneria.timapi.constants.SleepModeStatus> protocol2TimApi;
	
	static {
		timApi2Protocol.put(com.velneria.timapi.constants.SleepModeStatus.ENTERING_SLEEP, "EnteringSleep");
		timApi2Protocol.put(com.velneria.timapi.constants.SleepModeStatus.WAKING_UP, "WakingUp");

		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put("EnteringSleep", com.velneria.timapi.constants.SleepModeStatus.ENTERING_SLEEP);
		protocol2TimApi.put("WakingUp", com.velneria.timapi.constants.SleepModeStatus.WAKING_UP);
	}

	/**
	 * Converts a TIM API SleepModeStatus to SIXML specific SleepModeStatus.
	 *
	 * @param functionType the status to convert
	 * @return SIXML SleepModeStatus
	 */
	public static String convert(com.velneria.timapi.constants.SleepModeStatus functionType) {
		// Returns null when the status has no entry or is null.
		return timApi2Protocol.get(functionType);
	}

	/**
	 * Converts a SIXML SleepModeStatus to a TIM API SleepModeStatus if the SIXML SleepModeStatus is known.
	 * Will return null for unsupported SIXML SleepModeStatus.
	 *
	 * @param functionType the status to convert
	 * @return TIM API SleepModeStatus or null
	 */
	public static com.velneria.timapi.constants.SleepModeStatus convertIfValid(String functionType) {
		// Returns null for any name other than exactly "EnteringSleep" or "WakingUp", because the
		// lookup is case-sensitive.
		return !protocol2TimApi.containsKey(functionType) ? null : protocol2TimApi.get(functionType);
	}
	
	/**
	 * Converts a SIXML SleepModeStatus to a TIM API SleepModeStatus.
	 *
	 * @param functionType the status to convert
	 * @return TIM API SleepModeStatus
	 */
	public static com.velneria.timapi.constants.SleepModeStatus convert(String functionType) {
		// An unknown name gives null, not an exception, and the result must be checked.
		return protocol2TimApi.get(functionType);
	}
}
