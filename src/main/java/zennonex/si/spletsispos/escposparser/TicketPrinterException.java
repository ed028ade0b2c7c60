/*
 * Checked exception thrown by printTicket; its message is a key such as exception.xmlfile naming
 * the failure kind, with the cause kept.
 */
package zennonex.si.spletsispos.escposparser;

public class TicketPrinterException extends Exception {

    /** Creates a new instance of TicketPrinterException */
    public TicketPrinterException() {
        super();
    }

    public TicketPrinterException(String message) {
        super(message);
    }

    public TicketPrinterException(String message, Throwable cause) {
        super(message, cause);
    }
}
