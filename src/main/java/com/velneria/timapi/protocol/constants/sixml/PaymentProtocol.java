package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Container class for the payment protocol (PP)
 * <p>
 * See {@link com.velneria.timapi.constants.PaymentProtocol} for more information about possible values for this property.
 * 
 */
public final class PaymentProtocol {
	/**
	 * Maps each payment protocol to its sixml string. The two tables are inverses and must be
	 * changed together.
	 */
	private static final Map<com.velneria.timapi.constants.PaymentProtocol, String> timApi2Protocol = new HashMap<com.velneria.timapi.constants.PaymentProtocol, String>();
	private static final Map<String, com.velneria.timapi.constants.PaymentProtocol> protocol2TimApi = new HashMap<String, com.velneria.timapi.constants.PaymentProtocol>();

	private PaymentProtocol() {
	}

	static {
		timApi2Protocol.put(com.velneria.timapi.constants.PaymentProtocol.EP2, "ep2");
		timApi2Protocol.put(com.velneria.timapi.constants.PaymentProtocol.EV, "ev");
		timApi2Protocol.put(com.velneria.timapi.constants.PaymentProtocol.VM, "vm");
		// Java identifiers cannot start with a digit, so the constant V3CXML carries the wire
		// string "3CXml". Its mixed case must be kept exactly.
		timApi2Protocol.put(com.velneria.timapi.constants.PaymentProtocol.V3CXML, "3CXml");
		timApi2Protocol.put(com.velneria.timapi.constants.PaymentProtocol.CTAP, "ctap");
		timApi2Protocol.put(com.velneria.timapi.constants.PaymentProtocol.OTHER, "other");

		// Decoding is case-sensitive, so "EP2" or "3cxml" return null.
		protocol2TimApi.put("ep2", com.velneria.timapi.constants.PaymentProtocol.EP2);
		protocol2TimApi.put("ev", com.velneria.timapi.constants.PaymentProtocol.EV);
		protocol2TimApi.put("vm", com.velneria.timapi.constants.PaymentProtocol.VM);
		protocol2TimApi.put("3CXml", com.velneria.timapi.constants.PaymentProtocol.V3CXML);
		protocol2TimApi.put("ctap", com.velneria.timapi.constants.PaymentProtocol.CTAP);
		protocol2TimApi.put("other", com.velneria.timapi.constants.PaymentProtocol.OTHER);
	}

	/**
	 * Convert a {@link com.velneria.timapi.constants.PaymentProtocol} to the sixml representation.
	 * 
	 * @param __value
	 *            The enumeration value.
	 * @return The sixml String or <code>null</code> if the enumeration value is <code>null</code> or not projectable to the sixml materialization.
	 */
	public static String convert(com.velneria.timapi.constants.PaymentProtocol __value) {
		// A null argument returns null, because HashMap permits a null key.
		return timApi2Protocol.get(__value);
	}

	/**
	 * Convert the sixml value to a {@link com.velneria.timapi.constants.PaymentProtocol}. If it is not possible to convert the sixml String value into an enumeration <code>null</code> is returned.
	 * 
	 * @param __value
	 *            The sixml String value.
	 * @return The enumeration value or <code>null</code>.
	 */
	public static com.velneria.timapi.constants.PaymentProtocol convertIfValid(String __value) {
		// This gives the same result as convert(String). The containsKey check only makes the
		// null-for-unknown rule explicit.
		if (!protocol2TimApi.containsKey(__value)) {
			return null;
		}

		return protocol2TimApi.get(__value);
	}

	/**
	 * Convert the sixml value to a {@link com.velneria.timapi.constants.PaymentProtocol}. If it is not possible to convert the sixml String value into a enumeration <code>null</code> is returned.
	 * 
	 * @param __value
	 *            The sixml String value.
	 * @return The enumeration value or <code>null</code>.
	 */
	public static com.velneria.timapi.constants.PaymentProtocol convert(String __value) {
		return protocol2TimApi.get(__value);
	}
}
