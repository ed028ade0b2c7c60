package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Container class to identify the receiver of specific services during the information processing phase.
 * <p>
 * See {@link com.velneria.timapi.constants.ProcessingDisposition} for more information about possible values for this property.
 * 
 */
public final class ProcessingDisposition {
	/**
	 * There are only two values, with ON_ECR mapped to "OnECR" and ON_EFT to "OnEFT". The two
	 * tables are inverses and must be edited together.
	 */
	private static final Map<com.velneria.timapi.constants.ProcessingDisposition, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.ProcessingDisposition, String>();
	private static final Map<String, com.velneria.timapi.constants.ProcessingDisposition> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.ProcessingDisposition>();

	private ProcessingDisposition() {
	}

	static {
		timApi2Protocol.put(com.velneria.timapi.constants.ProcessingDisposition.ON_ECR, "OnECR");
		timApi2Protocol.put(com.velneria.timapi.constants.ProcessingDisposition.ON_EFT, "OnEFT");

		// Matching is exact, so "OnEcr" or "onEFT" return null.
		protocol2TimApi.put("OnECR", com.velneria.timapi.constants.ProcessingDisposition.ON_ECR);
		protocol2TimApi.put("OnEFT", com.velneria.timapi.constants.ProcessingDisposition.ON_EFT);
	}

	/**
	 * Convert a {@link com.velneria.timapi.constants.ProcessingDisposition} to the sixml representation.
	 * 
	 * @param __value
	 *            The enumeration value.
	 * @return The sixml String or <code>null</code> if the enumeration value is <code>null</code> or not projectable to the sixml materialization.
	 */
	public static String convert(com.velneria.timapi.constants.ProcessingDisposition __value) {
		// A null argument returns null, because HashMap permits a null key.
		return timApi2Protocol.get(__value);
	}

	/**
	 * Convert the sixml value to a {@link com.velneria.timapi.constants.ProcessingDisposition}. If it is not possible to convert the sixml String value into a enumeration <code>null</code> is returned.
	 * 
	 * @param __value
	 *            The sixml String value.
	 * @return The enumeration value or <code>null</code>.
	 */
	public static com.velneria.timapi.constants.ProcessingDisposition convertIfValid(String __value) {
		// This gives the same result as convert(String) for every input, including null.
		if (!protocol2TimApi.containsKey(__value)) {
			return null;
		}

		return protocol2TimApi.get(__value);
	}

	/**
	 * Convert the sixml value to a {@link com.velneria.timapi.constants.ProcessingDisposition}. If it is not possible to convert the sixml String value into a enumeration <code>null</code> is returned.
	 * 
	 * @param __value
	 *            The sixml String value.
	 * @return The enumeration value or <code>null</code>.
	 */
	public static com.velneria.timapi.constants.ProcessingDisposition convert(String __value) {
		return protocol2TimApi.get(__value);
	}
}
