package zennonex.si.spletsispos.escposparser;

/**
 * Thrown when no script engine is found for a name or a script cannot be evaluated.
 */
public class ScriptException extends Exception {

    public ScriptException(String message) {
        super(message);
    }

    public ScriptException(String message, Throwable cause) {
        super(message, cause);
    }
}
