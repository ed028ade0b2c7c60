package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains definition of the possible configuration commands theme enum and converters
 * from protocol specific types to TIM API specific Theme and vice versa.
 */
public final class Theme {
	
	private Theme() {
		// util
	}

	/**
	 * Must hold the same pairs as protocol2TimApi in the opposite direction, or a theme converts
	 * only one way.
	 */
	private static final Map<com.velneria.timapi.constants.Theme, String> timApi2Protocol = new HashMap<>();
	private static final Map<String, com.velneria.timapi.constants.Theme> protocol2TimApi;
	
	static {
		timApi2Protocol.put(com.velneria.timapi.constants.Theme.SIX, "Six");
		timApi2Protocol.put(com.velneria.timapi.constants.Theme.SWISS_POST, "SwissPost");

		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put("Six", com.velneria.timapi.constants.Theme.SIX);
		protocol2TimApi.put("SwissPost", com.velneria.timapi.constants.Theme.SWISS_POST);
	}

	/**
	 * Converts a TIM API Theme to SIXML specific Theme.
	 *
	 * @param functionType the theme to convert
	 * @return SIXML Theme
	 */
	public static String convert(com.velneria.timapi.constants.Theme functionType) {
		// Returns null for a theme with no entry or a null argument.
		return timApi2Protocol.get(functionType);
	}

	/**
	 * Converts a SIXML Theme to a TIM API Theme if the SIXML Theme is known.
	 * Will return null for unsupported SIXML Theme.
	 *
	 * @param functionType the theme to convert
	 * @return TIM API Theme or null
	 */
	public static com.velneria.timapi.constants.Theme convertIfValid(String functionType) {
		// Returns null for an unknown or null name. The match is exact and case-sensitive.
		return !protocol2TimApi.containsKey(functionType) ? null : protocol2TimApi.get(functionType);
	}
	
	/**
	 * Converts a SIXML Theme to a TIM API Theme.
	 *
	 * @param functionType the theme to convert
	 * @return TIM API Theme
	 */
	public static com.velneria.timapi.constants.Theme convert(String functionType) {
		// An unknown name gives null rather than an exception.
		return protocol2TimApi.get(functionType);
	}
}
