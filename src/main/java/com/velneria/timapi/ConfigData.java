/*
 * Holds a receipt header as an unmodifiable view of the caller's list, together with a language
 * string, both set only by the constructor.
 */
package com.velneria.timapi;

import java.util.Collections;

import java.util.List;

public class ConfigData {

	private final List<String> receiptHeader;

	private final String language;


	public String getLanguage() {
		return language;
	}

	public List<String> getReceiptHeader() {
		return receiptHeader;
	}

	public ConfigData(final List<String> receiptHeader, final String language) {
		this.receiptHeader = Collections.unmodifiableList(receiptHeader);
		this.language = language;
	}

}
