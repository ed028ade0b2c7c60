/*
 * Abstract read-only view of one poll's outcome: what was polled, its data, error details and
 * timing, with values supplied by subclasses.
 */
package net.telmeto;

import java.util.List;

public abstract class PollResult {
    public abstract PollInfo getCommandType();
    public abstract List getItems();
    public abstract Integer getDelay();
    public abstract String getMessage();
    public abstract ErrorInfo getErrorInfo();
    public abstract long getStartTime();
    public abstract long getEndTime();
    public static abstract class Builder {
    }
}
