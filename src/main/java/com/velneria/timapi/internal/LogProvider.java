package com.velneria.timapi.internal;

import com.velneria.timapi.TimeDate;

import java.util.logging.Level;

/**
 * Where and when the terminal asks the TIM API to upload its trace log: the upload URL, the
 * fingerprint of the server certificate, the trace window and the log level for all loggers.
 */
public class LogProvider {
	public final String url;
	public final String certificateFingerprint;
	public final TimeDate traceStart;
	public final TimeDate traceEnd;
	/** Level for all loggers; null when the terminal named none. */
	public Level levelAll;

	public LogProvider(String url, String certificateFingerprint, TimeDate traceStart, TimeDate traceEnd) {
		this.url = url;
		this.certificateFingerprint = certificateFingerprint;
		this.traceStart = traceStart;
		this.traceEnd = traceEnd;
	}
}
