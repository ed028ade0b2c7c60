package si.zennonex.bean;

import lombok.Data;

/**
 * poslovncna stranka
 */
@Data
public class SoapCustomer {
	/** davcna stevilka */
	String davcnaStevilka;
	/** naziv podjetja */
	String naziv;
	/** ulica poslovnega naslova podjetja */
	String naslov;
	/** poštna stevilka poslovnega naslova podjetja */
	String postnaSt;
	/** kraj */
	String posta;
	/** ali je zavezanec za DDV ali ne */
	Boolean jeZavezanecZaDdv;
	/** elektronski naslov */
	String email;
	/** telefonska stevilka */
	String phone;
}
