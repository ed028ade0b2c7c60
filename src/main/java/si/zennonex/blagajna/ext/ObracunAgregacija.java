/*
 * One aggregated row as a Lombok bean: an Integer key, a text opis and a BigDecimal amount.
 */
package si.zennonex.blagajna.ext;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class ObracunAgregacija {
	Integer identifier;
	String opis;
	BigDecimal znesek;
}
