/*
 * Pairs a third-party app identifier with a byte payload, storing and returning the caller's array
 * itself, so later writes to it show through.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.ThirdPartyAppId;

public class ThirdPartyAppPayload {
	private final ThirdPartyAppId thirdPartyAppId;
	private final byte[] data;

	public ThirdPartyAppPayload(ThirdPartyAppId thirdPartyAppId, byte[] data) {
		this.thirdPartyAppId = thirdPartyAppId;
		this.data = data;
	}
	public byte[] getData() {
		return data;
	}
	public ThirdPartyAppId getThirdPartyAppId() {
		return thirdPartyAppId;
	}
	/**
	 * The array is concatenated directly, so it prints in Java's type-and-hash form rather than as
	 * its bytes.
	 */
	public String toString() {
		return "" +
			getClass().getCanonicalName() +
			"(" +
			"thirdPartyAppId=" + thirdPartyAppId +
			" data=" + data +
			")";
	}
}
