package zennonex.si.spletsispos.print;

import java.util.List;

import lombok.Data;
import si.zennonex.blagajna.ext.KolicinaProdajeAgregacija;

/**
 * One section of the sales report: a title (a user's name, or the totals) and the items sold.
 */
@Data
public class TicketProdaja {
    private String naziv;
    private List<KolicinaProdajeAgregacija> listProdaja;
}
