/*
 * Collects the error state of one operation: a message, an exception, a numeric code and a list of
 * ErrorField entries. Callers pass one instance through several steps and test hasError
 * afterwards.
 */
package si.zennonex.blagajna.bo;

import java.util.ArrayList;
import java.util.List;

public class LastError {

    /**
     * Stays null until errorFields() is called, so error(...) on a fresh instance throws
     * NullPointerException.
     */
    private List<ErrorField> errorFields;

    protected String lastError = null;
    protected Throwable lastException = null;
    /**
     * -1 means no code is set; hasError ignores this field.
     */
    private int lastErrorCode = -1;

    public LastError error(ErrorField error) {
        this.errorFields.add(error);
        return this;
    }

    public LastError errorFields() {

        if (this.errorFields == null) {
            this.errorFields = new ArrayList<>();
        }
        return this;
    }

    public List<ErrorField> getErrorFields() {
        return errorFields;
    }

    public String getLastError() {
        return lastError;
    }

    public int getLastErrorCode() {
        return lastErrorCode;
    }

    public Throwable getLastException() {
        return lastException;
    }

    /**
     * Returns true once the list exists, even while it is empty, so calling errorFields() alone
     * marks the instance as failed.
     */
    public boolean hasError() {
        return this.lastError != null || this.lastException != null || this.errorFields != null;
    }

    public void setLastError(String lastError) {
        this.lastError = lastError;
    }

    public void setLastErrorCode(int lastErrorCode) {
        this.lastErrorCode = lastErrorCode;
    }

    public void setLastException(Throwable lastException) {
        this.lastException = lastException;
    }
}
