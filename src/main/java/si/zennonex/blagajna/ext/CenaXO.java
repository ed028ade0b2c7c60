/*
 * Serializable Lombok @Data holder pairing a BigDecimal array cena with a Zaloga and a Popust.
 */
package si.zennonex.blagajna.ext;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;
import si.zennonex.blagajna.model.Popust;
import si.zennonex.blagajna.model.Zaloga;

@Data
public class CenaXO implements Serializable {
	BigDecimal[] cena;
	Zaloga zaloga;
	Popust popust;

	public boolean canEqual(Object o) {
		return o instanceof CenaXO;
	}
}
