/*
 * Base for SIXML messages. The four header getters throw IllegalArgumentException unless a
 * subclass overrides them, so callers get values only from message types that override them.
 */
package com.velneria.timapi.protocol;

public abstract class SixmlMessage extends SixmlContainer {

	public SixmlMessage() {
	}

	public SixmlMessage(SixmlMessage message) {
		super(message);
	}
	
	public String getFunction() {
		throw new IllegalArgumentException("Missing required implementation");
	}
	
	public String getFunctionGroup() {
		throw new IllegalArgumentException("Missing required implementation");
	}
	
	public Long getResultCode() {
		throw new IllegalArgumentException("Missing required implementation");
	}
	
	public Long getSequenceNumber() {
		throw new IllegalArgumentException("Missing required implementation");
	}

}
