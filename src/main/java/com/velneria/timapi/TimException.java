/*
 * Carries a failure result code with optional detail: raw and localized messages, native error, pp
 * info, extra key-value info, print data and a rejected basket. The one-argument constructor fills
 * both messages from the English text known for the result code. The fuller constructors take the
 * caller's values and wrap the extra info in an unmodifiable view. getLocalizedMessage falls back
 * step by step, ending with the result code's name. Print data is the only field that can be
 * replaced after construction.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.ResultCode;

import java.util.Collections;

import java.util.HashMap;
import java.util.Map;

public class TimException extends Exception {
	private static final long serialVersionUID = -4348442013266311780L;
	private final ResultCode resultCode;
	private final String errorMessage;
	private final String localizedMessage;
	private final NativeError nativeError;
	private final PpInfo ppInfo;
	private final Map<String, String> additionalErrorInfo;
	/**
	 * Not final, since setPrintData can attach print data after the exception is built.
	 */
	private PrintData printData;
	private final Basket rejectedBasket;

	public TimException(ResultCode resultCode) {
		this.resultCode = resultCode;
		// Both messages take the English table text, which may be null when the code has no entry;
		// getLocalizedMessage then falls through to the result code name.
		this.localizedMessage = ErrorMessages.getErrorMessageOrNull(resultCode, "en");
		this.errorMessage = this.localizedMessage;
		this.nativeError = null;
		this.ppInfo = null;
		// A fresh empty map here, while the other constructors store an unmodifiable view;
		// toString calls isEmpty on it, so it must never be null.
		this.additionalErrorInfo = new HashMap<String, String>();
		this.printData = null;
		this.rejectedBasket = null;
	}
	public TimException(ResultCode resultCode, String errorMessage, NativeError nativeError, PpInfo ppInfo, Map<String, String> additionalErrorInfo, PrintData printData, Basket rejectedBasket) {
		this.resultCode = resultCode;
		this.errorMessage = errorMessage;
		this.nativeError = nativeError;
		this.ppInfo = ppInfo;
		// Collections.unmodifiableMap throws NullPointerException on null, so callers must pass an
		// empty map instead; the view also reflects later changes to the caller's map.
		this.additionalErrorInfo = Collections.unmodifiableMap(additionalErrorInfo);
		this.printData = printData;
		this.rejectedBasket = rejectedBasket;
		this.localizedMessage = ErrorMessages.getErrorMessageOrNull(resultCode, "en");
	}
	public TimException(ResultCode resultCode, String errorMessage, String localizedMessage, NativeError nativeError, PpInfo ppInfo, Map<String, String> additionalErrorInfo, PrintData printData, Basket rejectedBasket) {
		this.resultCode = resultCode;
		this.errorMessage = errorMessage;
		this.localizedMessage = localizedMessage;
		this.nativeError = nativeError;
		this.ppInfo = ppInfo;
		this.additionalErrorInfo = Collections.unmodifiableMap(additionalErrorInfo);
		this.printData = printData;
		this.rejectedBasket = rejectedBasket;
	}
	public Map<String, String> getAdditionalErrorInfo() {
		return additionalErrorInfo;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	/**
	 * Example: with localizedMessage null and errorMessage empty, both branches are skipped and
	 * the result code's name is returned.
	 */
	public String getLocalizedMessage() {
		if (localizedMessage != null)
			return localizedMessage;
		else if (errorMessage != null && !errorMessage.isEmpty())
			return errorMessage;
		return resultCode.toString();
	}
	/** @deprecated */
	public String getMessage() {
		// Returns the raw error message, possibly null, without the fallbacks of
		// getLocalizedMessage.
		return errorMessage;
	}
	public NativeError getNativeError() {
		return nativeError;
	}
	public PpInfo getPpInfo() {
		return ppInfo;
	}
	public PrintData getPrintData() {
		return printData;
	}
	public Basket getRejectedBasket() {
		return rejectedBasket;
	}
	public ResultCode getResultCode() {
		return resultCode;
	}
	public void setPrintData(PrintData printData) {
		this.printData = printData;
	}
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(getClass().getCanonicalName());
		builder.append("(");
		builder.append("resultCode=");
		builder.append(resultCode);
		if (errorMessage != null) {
			builder.append(" errorMessage='");
			builder.append(errorMessage);
			builder.append('\'');
		}
		if (localizedMessage != null) {
			builder.append(" localizedMessage='");
			builder.append(localizedMessage);
			builder.append('\'');
		}
		if (nativeError != null) {
			builder.append(" nativeError=");
			builder.append(nativeError);
		}
		if (ppInfo != null) {
			builder.append(" ppInfo=");
			builder.append(ppInfo);
		}
		if (!additionalErrorInfo.isEmpty()) {
			builder.append(" additionalErrorInfo=");
			builder.append(additionalErrorInfo);
		}
		if (printData != null) {
			builder.append(" printData=");
			builder.append(printData);
		}
		if (rejectedBasket != null) {
			builder.append(" rejectedBasket=");
			builder.append(rejectedBasket);
		}
		builder.append(")");
		return builder.toString();
	}
	/**
	 * Looks up the given language code in the table and ignores the stored localizedMessage, so
	 * one exception can yield text in several languages; a missing entry falls back as in the
	 * no-argument form.
	 */
	public String getLocalizedMessage(String countryIso2A) {
		String errorMessage0 = ErrorMessages.getErrorMessageOrNull(resultCode, countryIso2A);
		if (errorMessage0 != null)
			return errorMessage0;
		if (errorMessage != null && !errorMessage.isEmpty())
			return errorMessage;
		return resultCode.toString();
	}
}
