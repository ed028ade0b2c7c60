package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Container class for the point of sale entry mode.
 * <p>
 * See {@link com.velneria.timapi.constants.PosEntryMode} for more information about possible values for this property.
 * 
 */
public final class PosEntryMode {
	/**
	 * Maps each entry mode to its numeric sixml code. The codes are sparse (0-6, 20-24, 90-95,
	 * 97-99), so values in the gaps have no constant.
	 */
	private static final Map<com.velneria.timapi.constants.PosEntryMode, Integer> timApi2Protocol = new HashMap<com.velneria.timapi.constants.PosEntryMode, Integer>();
	/**
	 * This is the exact inverse of timApi2Protocol. Adding a code to one table without the other
	 * breaks the round trip.
	 */
	private static final Map<Integer, com.velneria.timapi.constants.PosEntryMode> protocol2TimApi = new HashMap<Integer, com.velneria.timapi.constants.PosEntryMode>();

	private PosEntryMode() {
	}

	static {
		// 0 is a real code mapped to UNSPECIFIED, so a zero from the wire decodes to a constant,
		// not to null.
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.UNSPECIFIED, 0);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MANUAL, 1);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_INCOMPLETE, 2);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.BAR_CODE, 3);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.OCR, 4);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.ICC, 5);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.ICC_PAN, 6);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.REFERENCE_BASED, 20);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.BLUETOOTH_LOW_ENERGY, 21);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.QRC_ON_TERMINAL, 22);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.QRC_ON_MOBILE, 23);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.TOKEN_BASED_ECOMMERCE, 24);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE, 90);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK, 91);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK_AGAIN, 92);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK_ICC_FAIL, 93);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.EMERGENCY_DATA_ENTRY, 94);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.ECOMMERCE, 95);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.CTLESS_ICC, 97);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.CTLESS_MAG_STRIGE, 98);
		timApi2Protocol.put(com.velneria.timapi.constants.PosEntryMode.CTLESS_ICC_PAN, 99);

		protocol2TimApi.put(0, com.velneria.timapi.constants.PosEntryMode.UNSPECIFIED);
		protocol2TimApi.put(1, com.velneria.timapi.constants.PosEntryMode.MANUAL);
		protocol2TimApi.put(2, com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_INCOMPLETE);
		protocol2TimApi.put(3, com.velneria.timapi.constants.PosEntryMode.BAR_CODE);
		protocol2TimApi.put(4, com.velneria.timapi.constants.PosEntryMode.OCR);
		protocol2TimApi.put(5, com.velneria.timapi.constants.PosEntryMode.ICC);
		protocol2TimApi.put(6, com.velneria.timapi.constants.PosEntryMode.ICC_PAN);
		protocol2TimApi.put(20, com.velneria.timapi.constants.PosEntryMode.REFERENCE_BASED);
		protocol2TimApi.put(21, com.velneria.timapi.constants.PosEntryMode.BLUETOOTH_LOW_ENERGY);
		protocol2TimApi.put(22, com.velneria.timapi.constants.PosEntryMode.QRC_ON_TERMINAL);
		protocol2TimApi.put(23, com.velneria.timapi.constants.PosEntryMode.QRC_ON_MOBILE);
		protocol2TimApi.put(24, com.velneria.timapi.constants.PosEntryMode.TOKEN_BASED_ECOMMERCE);
		protocol2TimApi.put(90, com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE);
		protocol2TimApi.put(91, com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK);
		protocol2TimApi.put(92, com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK_AGAIN);
		protocol2TimApi.put(93, com.velneria.timapi.constants.PosEntryMode.MAG_STRIPE_FALLBACK_ICC_FAIL);
		protocol2TimApi.put(94, com.velneria.timapi.constants.PosEntryMode.EMERGENCY_DATA_ENTRY);
		protocol2TimApi.put(95, com.velneria.timapi.constants.PosEntryMode.ECOMMERCE);
		protocol2TimApi.put(97, com.velneria.timapi.constants.PosEntryMode.CTLESS_ICC);
		protocol2TimApi.put(98, com.velneria.timapi.constants.PosEntryMode.CTLESS_MAG_STRIGE);
		protocol2TimApi.put(99, com.velneria.timapi.constants.PosEntryMode.CTLESS_ICC_PAN);
	}

	/**
	 * Convert a {@link com.velneria.timapi.constants.PosEntryMode} to the sixml representation.
	 * 
	 * @param __value
	 *            The enumeration value.
	 * @return The sixml number value.
	 */
	public static int convert(com.velneria.timapi.constants.PosEntryMode __value) {
		// The Integer from get is unboxed. A null argument or a constant without a code makes get
		// return null, and the unboxing then throws NullPointerException.
		return (int) timApi2Protocol.get(__value);
	}

	/**
	 * Convert the sixml value to a {@link com.velneria.timapi.constants.PosEntryMode}. If it is not possible to convert the sixml number value into a enumeration <code>null</code> is returned.
	 * 
	 * @param __value
	 *            The sixml number value.
	 * @return The enumeration value or <code>null</code>.
	 */
	public static com.velneria.timapi.constants.PosEntryMode convertIfValid(Integer __value) {
		// Takes a boxed value so that null can be passed. containsKey(null) is false, so null is
		// returned.
		if (!protocol2TimApi.containsKey(__value)) {
			return null;
		}

		return protocol2TimApi.get(__value);
	}

	/**
	 * Convert the sixml value to a {@link com.velneria.timapi.constants.PosEntryMode}. If it is not possible to convert the sixml number value into a enumeration <code>null</code> is returned.
	 * 
	 * @param __value
	 *            The sixml number value.
	 * @return The enumeration value or <code>null</code>.
	 */
	public static com.velneria.timapi.constants.PosEntryMode convert(int __value) {
		// The int is boxed for the lookup. A gap code such as 7 or 96 returns null.
		return protocol2TimApi.get(__value);
	}
}
