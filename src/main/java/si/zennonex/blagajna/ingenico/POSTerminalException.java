package si.zennonex.blagajna.ingenico;

/** A terminal connection could not be made or used. */
public class POSTerminalException extends Exception {

    public POSTerminalException(String message) {
        super(message);
    }

    public POSTerminalException(String message, Throwable cause) {
        super(message, cause);
    }
}
