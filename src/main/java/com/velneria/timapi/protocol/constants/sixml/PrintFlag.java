package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Container class to print the flag definition.
 * <p>
 * See {@link com.velneria.timapi.constants.PrintFlag} for more information about possible values for this property.
 * 
 */
public final class PrintFlag {
	/**
	 * Each flag maps to one bit, from 1 to 16. The values must stay distinct powers of two for the
	 * mask to round-trip.
	 */
	private static final Map<com.velneria.timapi.constants.PrintFlag, Integer> timApi2Protocol = new HashMap<com.velneria.timapi.constants.PrintFlag, Integer>();
	private static final Map<Integer, com.velneria.timapi.constants.PrintFlag> protocol2TimApi = new HashMap<Integer, com.velneria.timapi.constants.PrintFlag>();

	private PrintFlag() {
	}

	static {
		timApi2Protocol.put(com.velneria.timapi.constants.PrintFlag.SUPPRESS_HEADER, 1);
		timApi2Protocol.put(com.velneria.timapi.constants.PrintFlag.SUPPRESS_SIGNATURE, 2);
		timApi2Protocol.put(com.velneria.timapi.constants.PrintFlag.SUPPRESS_ECR_INFO, 4);
		timApi2Protocol.put(com.velneria.timapi.constants.PrintFlag.SUPPRESS_EFT_INFO, 8);
		timApi2Protocol.put(com.velneria.timapi.constants.PrintFlag.SUPPRESS_FOOTER, 16);

		protocol2TimApi.put(1, com.velneria.timapi.constants.PrintFlag.SUPPRESS_HEADER);
		protocol2TimApi.put(2, com.velneria.timapi.constants.PrintFlag.SUPPRESS_SIGNATURE);
		protocol2TimApi.put(4, com.velneria.timapi.constants.PrintFlag.SUPPRESS_ECR_INFO);
		protocol2TimApi.put(8, com.velneria.timapi.constants.PrintFlag.SUPPRESS_EFT_INFO);
		protocol2TimApi.put(16, com.velneria.timapi.constants.PrintFlag.SUPPRESS_FOOTER);
	}

	/**
	 * Convert a {@link java.util.EnumSet} of {@link com.velneria.timapi.constants.PrintFlag} to the sixml numeric value.
	 * 
	 * @param __values
	 *            The set of enumeration values
	 * @return The numeric value.
	 */
	public static int convert(EnumSet<com.velneria.timapi.constants.PrintFlag> __values) {
		int __ret = 0;

		for (com.velneria.timapi.constants.PrintFlag __value : __values) {
			// A flag missing from the table makes get return null, and the unboxing throws
			// NullPointerException. Example: {SUPPRESS_HEADER, SUPPRESS_FOOTER} gives 1 | 16 = 17,
			// and an empty set gives 0.
			__ret = __ret | timApi2Protocol.get(__value);
		}

		return __ret;
	}

	/**
	 * Convert the sixml value to a set of enumerations. Bits without a matching enumeration are ignored.
	 * 
	 * @param __value
	 *            The sixml numeric value.
	 * @return The resulting set of enumerations.
	 */
	public static EnumSet<com.velneria.timapi.constants.PrintFlag> convert(int __value) {
		EnumSet<com.velneria.timapi.constants.PrintFlag> __ret = EnumSet.noneOf(com.velneria.timapi.constants.PrintFlag.class);

		// Example: 17 decodes to {SUPPRESS_HEADER, SUPPRESS_FOOTER}. Bits 32 and above have no
		// flag and are dropped, so 32 gives an empty set.
		for (Map.Entry<Integer, com.velneria.timapi.constants.PrintFlag> __entry : protocol2TimApi.entrySet()) {
			if ((__entry.getKey() & __value) != 0) {
				__ret.add(__entry.getValue());
			}
		}

		return __ret;
	}
}
