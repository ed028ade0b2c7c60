/*
 * Translates between the library's StatusFunctions constants and the integer bit flags of the
 * SIXML status commands, in both directions. The static block fills two maps once, pairing each of
 * the fourteen constants with a distinct power of two. One convert ORs the flags of an EnumSet
 * into a single int, and the other tests each known flag against an int and collects the matching
 * constants. The two maps must stay mirror images of each other so that a set survives a round
 * trip.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Contains definition of the possible status commands function types and converters
 * from protocol specific types to TIM API specific StatusFunctions and vice versa.
 */
public final class StatusFunctions {
	
	private StatusFunctions() {
		// util
	}

	/**
	 * Each value is a single-bit flag, so a new constant needs an unused power of two here and the
	 * same pair added to protocol2TimApi.
	 */
	private static final Map<com.velneria.timapi.constants.StatusFunctions, Integer> timApi2Protocol = new HashMap<>();
	/**
	 * Only read by the int-to-set convert, which decodes just the bits that have a key here.
	 */
	private static final Map<Integer, com.velneria.timapi.constants.StatusFunctions> protocol2TimApi;
	
	static {
		timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.FEATURE_REQUEST, 1);
		timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.TERMINAL_STATUS, 4);
		timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.SYSTEM_INFORMATION, 8);
		timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.APPLICATION_INFORMATION, 16);
		timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.HARDWARE_INFORMATION, 32);
		timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.KEEP_ALIVE, 2);
		timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.LICENSE_CHANGED, 64);
		timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.VAS_INFO, 128);
		timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.ERROR, 256);
		timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.CHANGE_LANGUAGE, 512);
		timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.KEY_PRESS, 1024);
		timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.CONFIGURATION_CHANGED, 2048);
		timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.WAKE_UP, 4096);
		timApi2Protocol.put(com.velneria.timapi.constants.StatusFunctions.TRANSACTION_INFO_REQUEST, 8192);
		
		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put(1, com.velneria.timapi.constants.StatusFunctions.FEATURE_REQUEST);
		protocol2TimApi.put(4, com.velneria.timapi.constants.StatusFunctions.TERMINAL_STATUS);
		protocol2TimApi.put(8, com.velneria.timapi.constants.StatusFunctions.SYSTEM_INFORMATION);
		protocol2TimApi.put(16, com.velneria.timapi.constants.StatusFunctions.APPLICATION_INFORMATION);
		protocol2TimApi.put(32, com.velneria.timapi.constants.StatusFunctions.HARDWARE_INFORMATION);
		protocol2TimApi.put(2, com.velneria.timapi.constants.StatusFunctions.KEEP_ALIVE);
		protocol2TimApi.put(64, com.velneria.timapi.constants.StatusFunctions.LICENSE_CHANGED);
		protocol2TimApi.put(128, com.velneria.timapi.constants.StatusFunctions.VAS_INFO);
		protocol2TimApi.put(256, com.velneria.timapi.constants.StatusFunctions.ERROR);
		protocol2TimApi.put(512, com.velneria.timapi.constants.StatusFunctions.CHANGE_LANGUAGE);
		protocol2TimApi.put(1024, com.velneria.timapi.constants.StatusFunctions.KEY_PRESS);
		protocol2TimApi.put(2048, com.velneria.timapi.constants.StatusFunctions.CONFIGURATION_CHANGED);
		protocol2TimApi.put(4096, com.velneria.timapi.constants.StatusFunctions.WAKE_UP);
		protocol2TimApi.put(8192, com.velneria.timapi.constants.StatusFunctions.TRANSACTION_INFO_REQUEST);
	}

	/**
	 * Converts a TIM API StatusFunctions set to SIXML specific status functions set.
	 *
	 * @param requestFunctions the set to convert
	 * @return SIXML status functions set
	 */
	public static int convert(EnumSet<com.velneria.timapi.constants.StatusFunctions> requestFunctions) {
		// An empty set leaves the result at 0.
		int result = 0;
		for (com.velneria.timapi.constants.StatusFunctions currentFunction : requestFunctions) {
			// The Integer from the map is unboxed here, so a constant with no entry in
			// timApi2Protocol throws NullPointerException; for example {FEATURE_REQUEST,
			// KEEP_ALIVE} gives 1 | 2 = 3.
			result |= timApi2Protocol.get(currentFunction);
		}
		return result;
	}

	/**
	 * Converts a SIXML status functions set to a TIM API StatusFunctions set.
	 * 
	 * @param requestFunctions the set to convert
	 * @return TIM API status functions set
	 */
	public static EnumSet<com.velneria.timapi.constants.StatusFunctions> convert(int requestFunctions) {
		// EnumSet keeps its own ordinal order, so the HashMap's iteration order has no effect on
		// the result.
		EnumSet<com.velneria.timapi.constants.StatusFunctions> result = EnumSet.noneOf(com.velneria.timapi.constants.StatusFunctions.class);
		for (Map.Entry<Integer, com.velneria.timapi.constants.StatusFunctions> entry : protocol2TimApi.entrySet()) {
			// For input 3, the keys 1 and 2 match and add FEATURE_REQUEST and KEEP_ALIVE; set bits
			// with no key, such as 16384, are dropped, and input 0 yields an empty set.
			if ((entry.getKey() & requestFunctions) != 0) {
				result.add(entry.getValue());
			}
		}
		return result;
	}
}
