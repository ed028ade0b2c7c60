/*
 * Abstract holder for the most recent error message, the exception that caused it, and one string
 * parameter, with plain get/set access.
 */
package si.zennonex.blagajna.ext;

public abstract class LastError {
    /**
     * Both start as null, which means no error has been recorded yet.
     */
    protected String lastError = null;
    protected Throwable lastException = null;
    protected String param1;

    public String getLastError() {
        return lastError;
    }

    public Throwable getLastException() {
        return lastException;
    }

    public String getParam1() {
        return param1;
    }

    public void setLastError(String lastError) {
        this.lastError = lastError;
    }

    public void setLastException(Throwable lastException) {
        this.lastException = lastException;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }
}
