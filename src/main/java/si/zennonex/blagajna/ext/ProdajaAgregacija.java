/*
 * Lombok-generated data holder for a sales total per payment type, with its discount and a tax
 * summary.
 */
package si.zennonex.blagajna.ext;

import java.math.BigDecimal;

import lombok.Data;
import si.zennonex.blagajna.model.PovzetekDavkov;

@Data
public class ProdajaAgregacija {

	Integer vrstaPlacilaId;
	
	String vrstaPlacilaOpis;
	
	BigDecimal znesek;
	
	BigDecimal znesekPopust;
	
	PovzetekDavkov povzetekDavkov;

	public boolean canEqual(Object o) {
		return o instanceof ProdajaAgregacija;
	}
}
