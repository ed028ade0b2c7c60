package com.velneria.timapi;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats each log record as one line: time, level, thread id, logger name and message, followed by
 * the stack trace of an attached exception.
 */
public class SimpleLineLogFormatter extends Formatter {
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT);

	@Override
	public synchronized String format(LogRecord record) {
		StringBuilder line = new StringBuilder();
		line.append(dateFormat.format(new Date(record.getMillis())));
		line.append(' ').append(record.getLevel().getName());
		line.append(" [").append(record.getThreadID()).append("] ");
		line.append(record.getLoggerName()).append(": ");
		line.append(formatMessage(record));
		line.append(System.lineSeparator());
		if (record.getThrown() != null) {
			StringWriter trace = new StringWriter();
			record.getThrown().printStackTrace(new PrintWriter(trace));
			line.append(trace);
		}
		return line.toString();
	}
}
