/*
 * Bundles a BlgDokument, its postavke list and related Subjekt, Naslov, SifDrzava, RacunNarocnik
 * and Nastavitve in one Lombok @Data bean.
 */
package si.zennonex.blagajna.ext;

import java.util.List;

import lombok.Data;
import si.zennonex.blagajna.model.BlgDokument;
import si.zennonex.blagajna.model.Naslov;
import si.zennonex.blagajna.model.Nastavitve;
import si.zennonex.blagajna.model.SifDrzava;
import si.zennonex.blagajna.model.Subjekt;

@Data
public class BlgDokumentVO {
	BlgDokument blgDokument;
	List<BlgDokumentPostavkaXO> postavke;
	Boolean jeDdvZavezanec;
	String dobavitelj;
	String skladisce;
	Subjekt subjekt;
	Naslov naslov;
	SifDrzava drzava;
	RacunNarocnik narocnik;
	Nastavitve nastavitve;

	/**
	 * Lombok's equals calls this on the other object, so that object must be a BlgDokumentVO.
	 */
	public boolean canEqual(Object o) {
		return o instanceof BlgDokumentVO;
	}
}
