package com.velneria.timapi;

import java.io.File;
import java.util.Comparator;

// file comparator dispatching to FileRotationHandler.RetainLogFiles
public final class LogFileComparator implements Comparator {
	
	public final int comparatorKind;
	
	/**
	 * @param comparatorKind 0 for archive file comparison, any other value for
	 *        log file comparison
	 */
	public LogFileComparator(final int comparatorKind) {
		this.comparatorKind = comparatorKind;
	}
	
	@Override
	public final int compare(final Object obj1, final Object obj2) {
		// This is a raw Comparator, so any element that is not a File fails here with a
		// ClassCastException.
		final File file1 = (File) obj1;
		final File file2 = (File) obj2;
		// Only 0 sorts in archive order. Every other value sorts in retain order.
		switch (comparatorKind) {
		case 0: // archive file comparison
			return FileRotationHandler.RetainLogFiles.compareByArchiveOrder(file1, file2);
		default: // log file comparison
			return FileRotationHandler.RetainLogFiles.compareByRetainOrder(file1, file2);
		}
	}
}
