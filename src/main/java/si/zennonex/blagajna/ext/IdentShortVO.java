/*
 * Lombok @Data bean of nullable wrapper fields that generates getters, setters, equals, hashCode
 * and toString for each field.
 */
package si.zennonex.blagajna.ext;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class IdentShortVO {

	private Integer id;
	private String sifra;
	private String ime;
	private Boolean vodimZalogo;
	private String kategorijaNaziv;
	private String emOznaka;
	private Integer jeModularen;
	private Integer fkSifEnotaMereId;
	private Integer fkSifStatusBlgId;
	private Date dateKre;
	private BigDecimal cena;
	private Double faktor;
	private Double rabat;
	
}
