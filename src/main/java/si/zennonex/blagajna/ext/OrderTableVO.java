/*
 * Lombok data holder that pairs an OrderTable with a BigDecimal amount and a list of Integer ids.
 */
package si.zennonex.blagajna.ext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import si.zennonex.blagajna.model.OrderTable;

@Data
public class OrderTableVO {
	private OrderTable orderTable;
	private BigDecimal amount;
	/**
	 * Starts as an empty list, so callers can add to it without a null check unless a setter
	 * replaces it with null.
	 */
	private List<Integer> odprtaRacunNarocila = new ArrayList<>();
}
