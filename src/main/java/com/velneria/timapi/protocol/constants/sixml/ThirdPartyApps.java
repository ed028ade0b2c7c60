package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Contains definition of the possible third party apps
 * and converters from protocol specific types to TIM API
 * specific ThirdPartyApps and vice versa.
 */
public final class ThirdPartyApps {
	
	private ThirdPartyApps() {
		// util
	}

	/**
	 * Protocol values are bit flags. A new app needs its own unused power of two in both maps.
	 */
	private static final Map<com.velneria.timapi.constants.ThirdPartyApps, Integer> timApi2Protocol = new HashMap<>();
	private static final Map<Integer, com.velneria.timapi.constants.ThirdPartyApps> protocol2TimApi;
	
	static {
		timApi2Protocol.put(com.velneria.timapi.constants.ThirdPartyApps.LINKLY_SLAVE_APP, 1);
		
		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put(1, com.velneria.timapi.constants.ThirdPartyApps.LINKLY_SLAVE_APP);
	}

	/**
	 * Converts a TIM API ThirdPartyApps set to SIXML specific ThirdPartyApps set.
	 *
	 * @param requestFunctions the set to convert
	 * @return SIXML ThirdPartyApps set
	 */
	public static int convert(EnumSet<com.velneria.timapi.constants.ThirdPartyApps> requestFunctions) {
		int result = 0;
		for (com.velneria.timapi.constants.ThirdPartyApps currentFunction : requestFunctions) {
			// Unboxing throws NullPointerException for an app with no entry. An empty set gives 0.
			result |= timApi2Protocol.get(currentFunction);
		}
		return result;
	}

	/**
	 * Converts a SIXML ThirdPartyApps set to a TIM API ThirdPartyApps set.
	 * 
	 * @param requestFunctions the set to convert
	 * @return TIM API ThirdPartyApps set
	 */
	public static EnumSet<com.velneria.timapi.constants.ThirdPartyApps> convert(int requestFunctions) {
		EnumSet<com.velneria.timapi.constants.ThirdPartyApps> result = EnumSet.noneOf(com.velneria.timapi.constants.ThirdPartyApps.class);
		for (Map.Entry<Integer, com.velneria.timapi.constants.ThirdPartyApps> entry : protocol2TimApi.entrySet()) {
			// Only bit 1 is recognised. For example, 3 yields the one app for bit 1 and drops bit
			// 2.
			if ((entry.getKey() & requestFunctions) != 0) {
				result.add(entry.getValue());
			}
		}
		return result;
	}
}
