package si.zennonex.blagajna.ingenico;

/** Outcome carried by a status update or a finished transaction. */
public enum POSActionResult {
    OK,
    Error,
    Info
}
