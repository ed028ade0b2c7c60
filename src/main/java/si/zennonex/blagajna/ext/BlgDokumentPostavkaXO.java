/*
 * Extends BlgDokumentPostavka with five extra fields, and Lombok generates getters and setters
 * only for these.
 */
package si.zennonex.blagajna.ext;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;
import si.zennonex.blagajna.model.BlgDokumentPostavka;

@Getter
@Setter
public class BlgDokumentPostavkaXO extends BlgDokumentPostavka
{
	String em;
	String nazivIdenta;
	String sifra;
	Double vhodniDdv;
	BigDecimal znesekSkupaj;
}
