package com.velneria.timapi;

import com.velneria.timapi.constants.ResultCode;

import java.util.Locale;

/**
 * Readable texts for result codes. The text is made from the code's name ("DECLINED_WRONG_PIN" gives
 * "Declined wrong pin"); the language only selects the form, and every language gets the English text.
 */
public final class ErrorMessages {
	private ErrorMessages() {
	}

	public static String getErrorMessageOrNull(ResultCode resultCode, String language) {
		if (resultCode == null) {
			return null;
		}
		String text = resultCode.name().replace('_', ' ').toLowerCase(Locale.ROOT);
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}

	public static String getErrorMessageOrNull(ResultCode resultCode, Terminal terminal) {
		return getErrorMessageOrNull(resultCode, language(terminal));
	}

	public static String getErrorMessage(ResultCode resultCode, String language) {
		String message = getErrorMessageOrNull(resultCode, language);
		return message != null ? message : "";
	}

	public static String getErrorMessage(ResultCode resultCode, Terminal terminal) {
		return getErrorMessage(resultCode, language(terminal));
	}

	private static String language(Terminal terminal) {
		if (terminal == null || terminal.getConfigData() == null || terminal.getConfigData().getLanguage() == null) {
			return "default";
		}
		return terminal.getConfigData().getLanguage();
	}
}
