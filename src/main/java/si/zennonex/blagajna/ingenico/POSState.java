package si.zennonex.blagajna.ingenico;

/** Stage of a terminal request, reported with each status update. */
public enum POSState {
    Init,
    UseCard,
    Done,
    Error
}
