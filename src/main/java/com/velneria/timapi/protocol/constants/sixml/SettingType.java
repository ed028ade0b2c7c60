package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains definition of the possible settings commands function types and converters
 * from protocol specific types to TIM API specific SettingType and vice versa.
 */
public final class SettingType {
	
	private SettingType() {
		// util
	}

	/**
	 * Both maps must stay exact inverses. A type added to only one of them converts in that
	 * direction and returns null in the other.
	 */
	private static final Map<com.velneria.timapi.constants.SettingType, String> timApi2Protocol = new HashMap<>();
	private static final Map<String, com.velneria.timapi.constants.SettingType> protocol2TimApi;
	
	static {
		timApi2Protocol.put(com.velneria.timapi.constants.SettingType.DISPLAY_BRIGHTNESS, "DisplayBrightness");
		timApi2Protocol.put(com.velneria.timapi.constants.SettingType.DISPLAY_CONTRAST, "DisplayContrast");
		timApi2Protocol.put(com.velneria.timapi.constants.SettingType.KEYPAD_TONES, "KeypadTones");
		timApi2Protocol.put(com.velneria.timapi.constants.SettingType.ALERT_TONES, "AlertTones");
		timApi2Protocol.put(com.velneria.timapi.constants.SettingType.LANGUAGE, "Language");
		// The protocol name is not built from the constant name: POWER_MANAGEMENT_MODE is sent as
		// "PowerMode", so every pair has to be listed here.
		timApi2Protocol.put(com.velneria.timapi.constants.SettingType.POWER_MANAGEMENT_MODE, "PowerMode");
		timApi2Protocol.put(com.velneria.timapi.constants.SettingType.OWN_RISK2ACTIVATION, "OwnRisk2Activation");

		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put("DisplayBrightness", com.velneria.timapi.constants.SettingType.DISPLAY_BRIGHTNESS);
		protocol2TimApi.put("DisplayContrast", com.velneria.timapi.constants.SettingType.DISPLAY_CONTRAST);
		protocol2TimApi.put("KeypadTones", com.velneria.timapi.constants.SettingType.KEYPAD_TONES);
		protocol2TimApi.put("AlertTones", com.velneria.timapi.constants.SettingType.ALERT_TONES);
		protocol2TimApi.put("Language", com.velneria.timapi.constants.SettingType.LANGUAGE);
		protocol2TimApi.put("PowerMode", com.velneria.timapi.constants.SettingType.POWER_MANAGEMENT_MODE);
		protocol2TimApi.put("OwnRisk2Activation", com.velneria.timapi.constants.SettingType.OWN_RISK2ACTIVATION);
	}

	/**
	 * Converts a TIM API SettingType to SIXML specific SettingType.
	 *
	 * @param functionType the type to convert
	 * @return SIXML SettingType
	 */
	public static String convert(com.velneria.timapi.constants.SettingType functionType) {
		// Returns null for a type with no entry and for a null argument, because a HashMap lookup
		// on a null key returns null.
		return timApi2Protocol.get(functionType);
	}

	/**
	 * Converts a SIXML SettingType to a TIM API SettingType if the SIXML SettingType is known.
	 * Will return null for unsupported SIXML SettingType.
	 *
	 * @param functionType the type to convert
	 * @return TIM API SettingType or null
	 */
	public static com.velneria.timapi.constants.SettingType convertIfValid(String functionType) {
		// Gives the same result as convert(String): null for any unknown or null name. Matching is
		// case-sensitive, so "language" is unknown.
		return !protocol2TimApi.containsKey(functionType) ? null : protocol2TimApi.get(functionType);
	}
	
	/**
	 * Converts a SIXML SettingType to a TIM API SettingType.
	 *
	 * @param functionType the type to convert
	 * @return TIM API SettingType
	 */
	public static com.velneria.timapi.constants.SettingType convert(String functionType) {
		// An unknown name yields null rather than an exception, so callers must check the result.
		return protocol2TimApi.get(functionType);
	}
}
