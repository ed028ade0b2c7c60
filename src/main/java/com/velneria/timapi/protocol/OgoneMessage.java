package com.velneria.timapi.protocol;

/**
 * A request or response of the Ogone (omnichannel) JSON API.
 */
public abstract class OgoneMessage extends OgoneContainer {

	public OgoneMessage() {
	}

	public OgoneMessage(OgoneMessage message) {
		super(message);
	}
}
