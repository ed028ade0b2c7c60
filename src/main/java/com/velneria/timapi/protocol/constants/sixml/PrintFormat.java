package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Container class for the print format (PF).
 * <p>
 * See {@link com.velneria.timapi.constants.PrintFormat} for more information about possible values for this property.
 * 
 */
public final class PrintFormat {
	/**
	 * Maps each print format to its sixml string. protocol2TimApi is its inverse, so both tables
	 * must change together.
	 */
	private static final Map<com.velneria.timapi.constants.PrintFormat, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.PrintFormat, String>();
	private static final Map<String, com.velneria.timapi.constants.PrintFormat> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.PrintFormat>();

	private PrintFormat() {
	}

	static {
		timApi2Protocol.put(com.velneria.timapi.constants.PrintFormat.NO_PRINT, "NoPrint");
		timApi2Protocol.put(com.velneria.timapi.constants.PrintFormat.NORMAL, "Normal");
		timApi2Protocol.put(com.velneria.timapi.constants.PrintFormat.ON_DEVICE, "OnDevice");
		timApi2Protocol.put(com.velneria.timapi.constants.PrintFormat.FIELDS_ONLY, "FieldsOnly");
		timApi2Protocol.put(com.velneria.timapi.constants.PrintFormat.ON_DEVICE_WITH_RECEIPT, "OnDeviceWithReceipt");
		timApi2Protocol.put(com.velneria.timapi.constants.PrintFormat.ON_DEVICE_WITH_FIELDS, "OnDeviceWithFields");

		// Keys are case-sensitive, so "noprint" or "NOPRINT" decode to null.
		protocol2TimApi.put("NoPrint", com.velneria.timapi.constants.PrintFormat.NO_PRINT);
		protocol2TimApi.put("Normal", com.velneria.timapi.constants.PrintFormat.NORMAL);
		protocol2TimApi.put("OnDevice", com.velneria.timapi.constants.PrintFormat.ON_DEVICE);
		protocol2TimApi.put("FieldsOnly", com.velneria.timapi.constants.PrintFormat.FIELDS_ONLY);
		protocol2TimApi.put("OnDeviceWithReceipt", com.velneria.timapi.constants.PrintFormat.ON_DEVICE_WITH_RECEIPT);
		protocol2TimApi.put("OnDeviceWithFields", com.velneria.timapi.constants.PrintFormat.ON_DEVICE_WITH_FIELDS);
	}

	/**
	 * Convert a {@link com.velneria.timapi.constants.PrintFormat} value to the sixml representation.
	 * 
	 * @param __value
	 *            The enumeration value.
	 * @return The sixml String or <code>null</code> if the enumeration value is <code>null</code> or not projectable to the sixml materialization.
	 */
	public static String convert(com.velneria.timapi.constants.PrintFormat __value) {
		// A null argument returns null, because HashMap permits a null key.
		return timApi2Protocol.get(__value);
	}

	/**
	 * Convert the sixml value to a {@link com.velneria.timapi.constants.PrintFormat}. If it is not possible to convert the sixml String value into a enumeration <code>null</code> is returned.
	 * 
	 * @param __value
	 *            The sixml String value.
	 * @return The enumeration value or <code>null</code>.
	 */
	public static com.velneria.timapi.constants.PrintFormat convertIfValid(String __value) {
		// This gives the same result as convert(String) for every input, including null.
		if (!protocol2TimApi.containsKey(__value)) {
			return null;
		}

		return protocol2TimApi.get(__value);
	}

	/**
	 * Convert the sixml value to a {@link com.velneria.timapi.constants.PrintFormat}. If it is not possible to convert the sixml String value into a enumeration <code>null</code> is returned.
	 * 
	 * @param __value
	 *            The sixml String value.
	 * @return The enumeration value or <code>null</code>.
	 */
	public static com.velneria.timapi.constants.PrintFormat convert(String __value) {
		// No exception is thrown for an unknown string, so callers must handle a null result.
		return protocol2TimApi.get(__value);
	}
}
