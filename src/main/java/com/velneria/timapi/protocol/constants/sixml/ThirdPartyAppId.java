package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains definition of the possible ids for third party apps
 * and converters from protocol specific types to TIM API specific ThirdPartyAppId and vice versa.
 */
public final class ThirdPartyAppId {
	
	private ThirdPartyAppId() {
		// util
	}

	/**
	 * Holds a single pair. Any new id needs entries in both maps, or it converts only one way.
	 */
	private static final Map<com.velneria.timapi.constants.ThirdPartyAppId, String> timApi2Protocol = new HashMap<>();
	private static final Map<String, com.velneria.timapi.constants.ThirdPartyAppId> protocol2TimApi;
	
	static {
		timApi2Protocol.put(com.velneria.timapi.constants.ThirdPartyAppId.LINKLY_SLAVE_APP, "LinklySlaveApp");

		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put("LinklySlaveApp", com.velneria.timapi.constants.ThirdPartyAppId.LINKLY_SLAVE_APP);
	}

	/**
	 * Converts a TIM API ThirdPartyAppId to SIXML specific ThirdPartyAppId.
	 *
	 * @param functionType the id to convert
	 * @return SIXML ThirdPartyAppId
	 */
	public static String convert(com.velneria.timapi.constants.ThirdPartyAppId functionType) {
		// Returns null for an id with no entry or a null argument.
		return timApi2Protocol.get(functionType);
	}

	/**
	 * Converts a SIXML ThirdPartyAppId to a TIM API ThirdPartyAppId if the SIXML ThirdPartyAppId is known.
	 * Will return null for unsupported SIXML ThirdPartyAppId.
	 *
	 * @param functionType the id to convert
	 * @return TIM API ThirdPartyAppId or null
	 */
	public static com.velneria.timapi.constants.ThirdPartyAppId convertIfValid(String functionType) {
		// Returns null for any name except the one registered, compared case-sensitively.
		return !protocol2TimApi.containsKey(functionType) ? null : protocol2TimApi.get(functionType);
	}
	
	/**
	 * Converts a SIXML ThirdPartyAppId to a TIM API ThirdPartyAppId.
	 *
	 * @param functionType the id to convert
	 * @return TIM API ThirdPartyAppId
	 */
	public static com.velneria.timapi.constants.ThirdPartyAppId convert(String functionType) {
		// An unknown name gives null rather than an exception, so callers must check the result.
		return protocol2TimApi.get(functionType);
	}
}
