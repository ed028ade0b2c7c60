package com.velneria.timapi;

import com.velneria.timapi.constants.RequestType;

/**
 * Passed to a TerminalListener when a request completes: the terminal it ran on, the request's type
 * and the exception it failed with (null on success).
 */
public class TimEvent {
	private final Terminal terminal;
	private final TimException exception;
	private final RequestType requestType;

	public TimEvent(Terminal terminal, TimException exception, RequestType requestType) {
		this.terminal = terminal;
		this.exception = exception;
		this.requestType = requestType;
	}

	public Terminal getTerminal() {
		return terminal;
	}

	public TimException getException() {
		return exception;
	}

	public RequestType getRequestType() {
		return requestType;
	}

	@Override
	public String toString() {
		return "TimEvent(" + requestType + (exception != null ? ", " + exception : "") + ")";
	}
}
