package si.zennonex.blagajna.ext;

import java.io.Serializable;

import lombok.Data;

/**
 * The buyer as a receipt shows him: name, tax number, address and contact, whether he is a VAT
 * payer, and for a buyer abroad the country and his own postal code and town.
 */
@Data
public class RacunNarocnik implements Serializable {

	private static final long serialVersionUID = 1L;

	private String naziv;
	private String davcnaStevilka;
	private Boolean zavezanecZaDdv;
	private String ulica;
	private Integer fkSifPostaPostnaSt;
	private String postaStInPosta;
	private String drzavaOznaka;
	private String euPostnaSt;
	private String euPosta;
	private String email;
	private String phone;
}
