package com.velneria.timapi.protocol;

/**
 * A request or response of the Saferpay JSON API.
 */
public abstract class SaferpayMessage extends SaferpayContainer {

	public SaferpayMessage() {
	}

	public SaferpayMessage(SaferpayMessage message) {
		super(message);
	}
}
