package zennonex.si.spletsispos.app;

import com.velneria.timapi.TimException;

/**
 * Answers the plugin's pending result with an error built from a TimException, then clears it; the
 * selector decides the error code and message. Cases 0, 1 and 10 use the result code's enum name
 * and fall back to toString() when the error message is null. Cases 3 and 9 use the result code
 * name with the raw message. Cases 2, 4 to 8 and the default use the fixed code "ERROR" with the
 * raw message.
 */
public final class WorldlineTimExceptionRunnable implements Runnable {

    public final int selector;
    public final WorldlineTimPlugin plugin;
    public final TimException exception;

    public WorldlineTimExceptionRunnable(final WorldlineTimPlugin plugin, final TimException exception, final int selector) {
        this.selector = selector;
        this.plugin = plugin;
        this.exception = exception;
    }

    @Override
    public void run() {
        switch (this.selector) {
            case 0:
                // getResultCode() must be non-null because name() is called on it. A null
                // getErrorMessage() is replaced by the exception's toString(), so this branch
                // never sends a null message.
                this.plugin.result.error(this.exception.getResultCode().name(), this.exception.getErrorMessage() != null ? this.exception.getErrorMessage() : this.exception.toString(), null);
                // Every branch clears the result right after replying, so the same pending result
                // is never answered twice through this plugin field.
                this.plugin.result = null;
                break;
            case 1:
                this.plugin.result.error(this.exception.getResultCode().name(), this.exception.getErrorMessage() != null ? this.exception.getErrorMessage() : this.exception.toString(), null);
                this.plugin.result = null;
                break;
            case 2:
                // The code here is "ERROR" whatever the result code, and the message may be null.
                this.plugin.result.error("ERROR", this.exception.getErrorMessage(), null);
                this.plugin.result = null;
                break;
            case 3:
                // Uses the result code name like case 0, but a null message is passed unchanged
                // because there is no toString() fallback.
                this.plugin.result.error(this.exception.getResultCode().name(), this.exception.getErrorMessage(), null);
                this.plugin.result = null;
                break;
            case 4:
                this.plugin.result.error("ERROR", this.exception.getErrorMessage(), null);
                this.plugin.result = null;
                break;
            case 5:
                this.plugin.result.error("ERROR", this.exception.getErrorMessage(), null);
                this.plugin.result = null;
                break;
            case 6:
                this.plugin.result.error("ERROR", this.exception.getErrorMessage(), null);
                this.plugin.result = null;
                break;
            case 7:
                this.plugin.result.error("ERROR", this.exception.getErrorMessage(), null);
                this.plugin.result = null;
                break;
            case 8:
                this.plugin.result.error("ERROR", this.exception.getErrorMessage(), null);
                this.plugin.result = null;
                break;
            case 9:
                this.plugin.result.error(this.exception.getResultCode().name(), this.exception.getErrorMessage(), null);
                this.plugin.result = null;
                break;
            case 10:
                this.plugin.result.error(this.exception.getResultCode().name(), this.exception.getErrorMessage() != null ? this.exception.getErrorMessage() : this.exception.toString(), null);
                this.plugin.result = null;
                break;
            default:
                this.plugin.result.error("ERROR", this.exception.getErrorMessage(), null);
                this.plugin.result = null;
                break;
        }
    }

}
