package com.velneria.timapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The helper class is used to convert input values to Strings and back again.
 */
public class ConversionHelper {
	
	/**
	 * The base64 alphabet.
	 */
	private static final String base64chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	/**
	 * Private constructor for hiding the implicit public one.
	 */
	private ConversionHelper() {
	
	}
	
	/**
	 * Converts a given base64 string into a binary byte array.
	 * @param base64String The base64 string to be converted.
	 * @return A byte array containing the binary data of the base64 string.  
	 */
	public static byte[] base64StringToByte(final String base64String) {
		ArrayList<Byte> base64StringPos;
		byte[] base64StringArray;
		
		// A null or empty input gives an empty array rather than an exception.
		if (base64String == null || base64String.isEmpty()) {
			return new byte[0];
		}
		
		base64StringPos = new ArrayList<Byte>();
		String fillEqualSign = "";
		// Any character outside the base64 alphabet and '=' is dropped, so line breaks and spaces
		// in the input are ignored.
		final String validChar = base64String.replaceAll("[^ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=]", "");
		
		// Trailing '=' padding becomes 'A', which has index 0, so every group of four decodes
		// normally. Each '=' later removes one zero byte from the output. Example: "TQ==" becomes
		// "TQAA", which gives 3 bytes trimmed to 1.
		if (validChar.charAt(validChar.length() - 1) == '=') {
			if (validChar.charAt(validChar.length() - 2) == '=') {
				fillEqualSign = "AA";
			} else {
				fillEqualSign = "A";
			}
		}
		
		final String filledBase64String = validChar.substring(0, validChar.length() - fillEqualSign.length()) + fillEqualSign;
		
		// After filtering, the length must be a multiple of 4. Otherwise charAt(i + 1..3) throws
		// StringIndexOutOfBoundsException.
		for (int i = 0; i < filledBase64String.length(); i += 4) {
			// Each character contributes 6 bits, so four characters form one 24-bit value.
			int value = (base64chars.indexOf(filledBase64String.charAt(i)) << 18)
					+ (base64chars.indexOf(filledBase64String.charAt(i + 1)) << 12)
					+ (base64chars.indexOf(filledBase64String.charAt(i + 2)) << 6)
					+ (base64chars.indexOf(filledBase64String.charAt(i + 3)));

			// The unsigned shift and 0xFF mask split the 24 bits into three bytes. Casting to byte
			// makes values above 127 negative.
			final byte firstByte = (byte) ((value >>> 16) & 0xFF);
			final byte secondByte = (byte) ((value >>> 8) & 0xFF);
			final byte thirdByte = (byte) (value & 0xFF);
			
			base64StringPos.add(firstByte);
			base64StringPos.add(secondByte);
			base64StringPos.add(thirdByte);
		}
		
		// Drops the zero bytes that came from replacing '=' with 'A', one per padding character.
		final int sizeOfByteArray = base64StringPos.size() - fillEqualSign.length();
		base64StringArray = new byte[sizeOfByteArray];
		
		for (int i = 0; i < sizeOfByteArray; i++) {
			base64StringArray[i] = base64StringPos.get(i);
		}

		return base64StringArray;
	}
	
	/**
	 * Converts a binary byte array to a base64 string or returns en empty String if an array pointer is null.
	 * @param valueToConvert A byte array containing the binary data to be converted.
	 * @return A base64 string representation of the binary data or an empty String if the parameter is null
	 */
	public static String byteOrNullToBase64String(final byte[] valueToConvert) {
		if (valueToConvert == null) {
			return "";
		}
		
		return byteToBase64String(valueToConvert);
	}
	
	/**
	 * Converts a binary byte array to hex string or returns en empty String if an array pointer is null.
	 * @param valueToConvert A byte array containing the binary data to be converted.
	 * @return A hex string representation of the binary data or an empty String if the parameter is null
	 */
	public static String byteOrNullToHexString(final byte[] valueToConvert) {
		if (valueToConvert == null) {
			return "";
		}
		
		return byteToHexString(valueToConvert);

	}
	
	/**
	 * Converts a binary byte array to a base64 string.
	 * @param valueToConvert A byte array containing the binary data to be converted.
	 * @return A base64 string representation of the binary data
	 */
	public static String byteToBase64String(final byte[] valueToConvert) {
		final ArrayList<Integer> arrayRef = new ArrayList<Integer>();
		
		for (final byte value : valueToConvert) {
			// The 0xFF mask keeps each value in 0..255. Without it, negative bytes would
			// sign-extend and corrupt the shifted combination below.
			arrayRef.add(value & 0xFF);
		}
		
		final StringBuilder base64Return = new StringBuilder();
		final StringBuilder equalChar = new StringBuilder();
		// add equal chars to an array list so that it is a multiple of 3
		final int rest = arrayRef.size() % 3;
		
		// A remainder of 1 adds two '=' and two zero bytes. A remainder of 2 adds one of each. An
		// empty array gives an empty string.
		if (rest > 0) {
			for (int i = rest; i < 3; i++) {
				equalChar.append('=');
				arrayRef.add(0);
			}
		}
		
		int value;
		
		// run inside array
		for (int i = 0; i < arrayRef.size(); i += 3) {
			// combine the 3 bytes into one value and generate 4 chars of 6 bits each
			value = (arrayRef.get(i) << 16) + (arrayRef.get(i + 1) << 8) + arrayRef.get(i + 2);
			
			base64Return.append(base64chars.charAt((value >> 18) & 0x3F));
			base64Return.append(base64chars.charAt((value >> 12) & 0x3F));
			base64Return.append(base64chars.charAt((value >> 6) & 0x3F));
			base64Return.append(base64chars.charAt((value) & 0x3F));
		}
	
		// The last characters, which came from the zero padding bytes, are replaced by '='.
		// Example: one byte yields four characters, and the last two become "==".
		final String returnString = base64Return.substring(0, base64Return.length() - equalChar.length()) + equalChar;

		return returnString;
	}
	
	/**
	 * Converts a binary byte array to hex string.
	 * @param valueToConvert A byte array containing the binary data to be converted.
	 * @return A hex string representation of the binary data
	 */
	public static String byteToHexString(final byte[] valueToConvert) {
		byte value;
		final StringBuilder ret = new StringBuilder();
		
		for (final byte element : valueToConvert) {
			value = element;
			// Masking with 0xF0 before shifting yields the high nibble 0..15 without sign
			// extension for negative bytes.
			value = (byte) ((value & 0xF0) >> 4);
			
			if (value < 10) {
				// 48 is '0' and 55 + 10 is 'A', so digits are uppercase. Example: 0x3C gives "3C".
				ret.append((char) (48 + value));
			} else {
				ret.append((char) (55 + value));
			}

			value = element;
			value = (byte) (value & 0x0F);
			
			if (value < 10) {
				ret.append((char) (48 + value));
			} else {
				ret.append((char) (55 + value));
			}
		}
		
		return ret.toString();
	}
	
	/**
	 * Converts a hex string into a binary byte array.
	 * @param hexString The hex string to be converted.
	 * @return A byte array containing the binary data of the hex string.  
	 */
	public static byte[] hexStringToByte(final String hexString) {
		
		// The output holds length / 2 bytes. Two characters make one byte, the first in the high
		// nibble.
		final byte[] ret = new byte[hexString.length() / 2];
		
		// make sure that the return array is "empty" before
		for (int i = 0; i < ret.length; i++) {
			ret[i] = 0;
		}
		
		int i = 0;
		int shiftCounter = 4;
		
		// Every character takes a nibble position, hex or not. A non-hex character leaves its
		// nibble zero.
		for (int r = 0; r < hexString.length(); r++) {
			int charValue = hexString.charAt(r);
			
			if (charValue >= '0' && charValue <= '9') {
				ret[i] |= (charValue - '0' & 0xFF) << shiftCounter;
			} else if (charValue >= 'a' && charValue <= 'f') {
				ret[i] |= ((charValue - 'W') & 0xFF) << shiftCounter; // 'W' = 'a' - 10
			} else if (charValue >= 'A' && charValue <= 'F') {
				// Both letter cases are accepted, so "3c" and "3C" both give 0x3C.
				ret[i] |= ((charValue - '7') & 0xFF) << shiftCounter; // '7' = 'A' - 10
			}
			
			// change shift-counter an increment array position pointer
			if (shiftCounter == 4) {
				shiftCounter = 0;
			} else {
				shiftCounter = 4;
				++i;
			}
		}

		return ret;
	}


	/**
	 * Converts a String to a String representation of the object, surrounded by ' (Single Quotations). If the 
	 * given object is null, it returns the String &lt;null&gt;.
	 * @param stringToConvert The String to be converted.
	 * @return A String representation of the object with single quotations around it or &lt;null&gt;
	 */
	public static String quotedOrNull(final String stringToConvert) {
		// The quotes let an empty string be told apart from null.
		return stringToConvert != null ? "'" + stringToConvert + "'" : "<null>";
	}

	public static <T> String toString(final List<T> list) {
		// A null list prints as "<null>".
		return list != null ? list.toString() : "<null>";
	}

	public static <T1, T2> String toString(final Map<T1, T2> map) {
		if (map == null) {
			// A null map prints as "null", without angle brackets.
			return "null";
		}

		boolean first = true;
		final StringBuilder sb = new StringBuilder("{");

		// Entries follow the map's iteration order, separated by "," and written as key=>value.
		for (final Map.Entry<T1, T2> keys : map.entrySet()) {
			if (first) {
				first = false;
			} else {
				sb.append(",");
			}
			sb.append(keys.getKey().toString());
			sb.append("=>");

			// Byte arrays are written as uppercase hex instead of the array identity string.
			if (keys.getValue() instanceof byte[]) {
				sb.append(byteOrNullToHexString((byte[]) keys.getValue()));
			} else {
				sb.append(keys.getValue());
			}
		}
		sb.append("}");

		return sb.toString();
	}
}
