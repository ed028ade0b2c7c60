package zennonex.si.spletsispos.print;

/**
 * Held by the report screen for its printed ticket; the ticket's content is put together when printing.
 */
public class TicketX {
}
