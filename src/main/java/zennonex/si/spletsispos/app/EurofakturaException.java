/*
 * Unchecked exception, so callers need not declare it. Its five constructors pass straight to
 * RuntimeException, and the last one also sets suppression and whether the stack trace is
 * writable.
 */
package zennonex.si.spletsispos.app;

public class EurofakturaException extends RuntimeException {

    public EurofakturaException() {
        super();
    }

    public EurofakturaException(String message) {
        super(message);
    }

    public EurofakturaException(String message, Throwable cause) {
        super(message, cause);
    }

    public EurofakturaException(Throwable cause) {
        super(cause);
    }

    public EurofakturaException(String message, Throwable cause,
            boolean enableSuppression,
            boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
