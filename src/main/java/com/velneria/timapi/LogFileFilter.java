package com.velneria.timapi;

import java.io.File;
import java.io.FilenameFilter;

// filename filter dispatching to FileRotationHandler.RetainLogFiles
public final class LogFileFilter implements FilenameFilter {
	
	public final int filterKind;
	public final FileRotationHandler.RetainLogFiles retainLogFiles;
	
	/**
	 * @param filterKind 0 for archive file filtering, any other value for log
	 *        file filtering
	 */
	public LogFileFilter(final FileRotationHandler.RetainLogFiles retainLogFiles, final int filterKind) {
		this.filterKind = filterKind;
		this.retainLogFiles = retainLogFiles;
	}
	
	@Override
	public final boolean accept(final File dir, final String name) {
		// Only 0 selects archive files. Every other value, including negatives, selects log files.
		// retainLogFiles is passed through unchecked.
		switch (filterKind) {
		case 0: // archive file filtering
			return retainLogFiles.acceptArchiveFile(dir, name);
		default: // log file filtering
			return retainLogFiles.acceptLogFile(dir, name);
		}
	}
}
