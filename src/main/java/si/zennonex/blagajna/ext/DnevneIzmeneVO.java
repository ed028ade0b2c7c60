/*
 * Holds one daily shift entity with its opening and closing cashier names, aggregations, total
 * amount and transaction count.
 */
package si.zennonex.blagajna.ext;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import si.zennonex.blagajna.model.DnevneIzmene;

@Data
@NoArgsConstructor
public class DnevneIzmeneVO {
	private DnevneIzmene dnevnaIzmena;
	private String blagajnikOdpiranja;
	private String blagajnikZapiranja;
	List<ObracunAgregacija> poPlacilu;
	List<ObracunAgregacija> gotovinskiDogodki;
	BigDecimal znesekSkupaj;
	Integer steviloTransakcij;
	
	/**
	 * Sets only the shift, so the other fields stay null until they are set.
	 */
	public DnevneIzmeneVO(DnevneIzmene dnevnaIzmena) {
		this.dnevnaIzmena = dnevnaIzmena;
	}
}
