package zennonex.si.spletsispos.print;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * The sales report as printed: its sections in order.
 */
@Data
public class TicketPorociloProdaje {
    private List<TicketProdaja> listPorociloProdaje = new ArrayList<>();
}
