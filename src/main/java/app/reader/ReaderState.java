/*
 * Lifecycle states of a ReaderDevice. stop sets STATE_STOPPED when a worker thread was present.
 */
package app.reader;

public enum ReaderState {
    STATE_READY,
    STATE_STARTED,
    STATE_STOPPED
}
