package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains definition of the possible token PAN type enum and converters
 * from protocol specific types to TIM API specific TokenPanType and vice versa.
 */
public final class TokenPanType {
	
	private TokenPanType() {
		// util
	}

	/**
	 * Must stay the inverse of protocol2TimApi. Casing differs between entries: "GTS" and "BNR2"
	 * are upper case, while OTHER is sent as "Other".
	 */
	private static final Map<com.velneria.timapi.constants.TokenPanType, String> timApi2Protocol = new HashMap<>();
	private static final Map<String, com.velneria.timapi.constants.TokenPanType> protocol2TimApi;
	
	static {
		timApi2Protocol.put(com.velneria.timapi.constants.TokenPanType.GTS, "GTS");
		timApi2Protocol.put(com.velneria.timapi.constants.TokenPanType.BNR2, "BNR2");
		timApi2Protocol.put(com.velneria.timapi.constants.TokenPanType.OTHER, "Other");

		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put("GTS", com.velneria.timapi.constants.TokenPanType.GTS);
		protocol2TimApi.put("BNR2", com.velneria.timapi.constants.TokenPanType.BNR2);
		protocol2TimApi.put("Other", com.velneria.timapi.constants.TokenPanType.OTHER);
	}

	/**
	 * Converts a TIM API TokenPanType to SIXML specific TokenPanType.
	 *
	 * @param functionType the token PAN type to convert
	 * @return SIXML TokenPanType
	 */
	public static String convert(com.velneria.timapi.constants.TokenPanType functionType) {
		// Returns null when the type has no entry or is null.
		return timApi2Protocol.get(functionType);
	}

	/**
	 * Converts a SIXML TokenPanType to a TIM API TokenPanType if the SIXML TokenPanType is known.
	 * Will return null for unsupported SIXML TokenPanType.
	 *
	 * @param functionType the token PAN type to convert
	 * @return TIM API TokenPanType or null
	 */
	public static com.velneria.timapi.constants.TokenPanType convertIfValid(String functionType) {
		// Returns null for an unknown or null name. Because the lookup is case-sensitive, "OTHER"
		// and "gts" do not match.
		return !protocol2TimApi.containsKey(functionType) ? null : protocol2TimApi.get(functionType);		
	}
	
	/**
	 * Converts a SIXML TokenPanType to a TIM API TokenPanType.
	 * 
	 * @param functionType the token PAN type to convert
	 * @return TIM API TokenPanType
	 */
	public static com.velneria.timapi.constants.TokenPanType convert(String functionType) {
		// An unknown name yields null, so callers must check the result.
		return protocol2TimApi.get(functionType);
	}
}
