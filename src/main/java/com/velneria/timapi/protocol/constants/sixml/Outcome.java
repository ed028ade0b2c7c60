package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Container class for the projection of the combination result.
 * <p>
 * See {@link com.velneria.timapi.constants.Outcome} for more information about possible values for this property.
 * 
 */
public final class Outcome {
	/**
	 * Maps each outcome to its sixml string. protocol2TimApi holds the exact inverse and must be
	 * kept in step with it.
	 */
	private static final Map<com.velneria.timapi.constants.Outcome, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.Outcome, String>();
	private static final Map<String, com.velneria.timapi.constants.Outcome> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.Outcome>();

	private Outcome() {
	}

	static {
		timApi2Protocol.put(com.velneria.timapi.constants.Outcome.SUCCESSFUL, "Successful");
		timApi2Protocol.put(com.velneria.timapi.constants.Outcome.FAILED, "Failed");
		timApi2Protocol.put(com.velneria.timapi.constants.Outcome.PARTIAL, "Partial");

		// Keys are matched exactly and case-sensitively, so "successful" decodes to null.
		protocol2TimApi.put("Successful", com.velneria.timapi.constants.Outcome.SUCCESSFUL);
		protocol2TimApi.put("Failed", com.velneria.timapi.constants.Outcome.FAILED);
		protocol2TimApi.put("Partial", com.velneria.timapi.constants.Outcome.PARTIAL);
	}

	/**
	 * Convert a {@link com.velneria.timapi.constants.Outcome} to the sixml representation.
	 * 
	 * @param __value
	 *            The enumeration value.
	 * @return The sixml String or <code>null</code> if the enumeration value is <code>null</code> or not projectable to the sixml materialization.
	 */
	public static String convert(com.velneria.timapi.constants.Outcome __value) {
		// HashMap accepts a null key, so a null argument returns null instead of throwing.
		return timApi2Protocol.get(__value);
	}

	/**
	 * Convert the sixml value to a {@link com.velneria.timapi.constants.Outcome}. If it is not possible to convert the sixml String value into a enumeration <code>null</code> is returned.
	 * 
	 * @param __value
	 *            The sixml String value.
	 * @return The enumeration value or <code>null</code>.
	 */
	public static com.velneria.timapi.constants.Outcome convertIfValid(String __value) {
		// This gives the same result as convert(String): unknown strings and null both yield null.
		if (!protocol2TimApi.containsKey(__value)) {
			return null;
		}

		return protocol2TimApi.get(__value);
	}

	/**
	 * Convert the sixml value to a {@link com.velneria.timapi.constants.Outcome}. If it is not possible to convert the sixml String value into a enumeration <code>null</code> is returned.
	 * 
	 * @param __value
	 *            The sixml String value.
	 * @return The enumeration value or <code>null</code>.
	 */
	public static com.velneria.timapi.constants.Outcome convert(String __value) {
		return protocol2TimApi.get(__value);
	}
}
