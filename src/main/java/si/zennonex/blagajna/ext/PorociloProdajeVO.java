/*
 * Lombok data holder with a BigDecimal amount, an Integer count and a Boolean flag.
 */
package si.zennonex.blagajna.ext;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class PorociloProdajeVO {
	BigDecimal skupaZaPlacilo;
	Integer steviloTranskacij;
	Boolean imaIzdanRacun;
}
