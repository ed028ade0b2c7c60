package si.zennonex.blagajna.ingenico;

/** Receives the status updates of a terminal while it performs a request. */
public interface POSTerminalEvent {
    void onEvent(POSTerminalStatusEventArgs eventArgs);
}
