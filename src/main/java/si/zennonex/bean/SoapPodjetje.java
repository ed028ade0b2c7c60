/*
 * Holds a company's tax number, name, address parts and VAT-registration flag, with accessors from
 * @Data and hand-written equality over all six fields. Two instances are equal only when every
 * field matches, two nulls counting as a match. hashCode mixes the same six fields, so equal
 * objects hash alike.
 */
package si.zennonex.bean;

import lombok.Data;

/**
 * podjetje
 */
@Data
public class SoapPodjetje {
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

	/**
	 * Lets a subclass refuse equality; equals asks it of the other object so the relation stays
	 * symmetric.
	 */
	public boolean canEqual(Object o) {
		return o instanceof SoapPodjetje;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof SoapPodjetje)) {
			return false;
		}
		SoapPodjetje other = (SoapPodjetje) o;
		if (!other.canEqual(this)) {
			return false;
		}
		// Each field check treats null as equal only to null and otherwise defers to the field's
		// own equals; the first mismatch returns false.
		if (davcnaStevilka == null ? other.getDavcnaStevilka() != null : !davcnaStevilka.equals(other.getDavcnaStevilka())) {
			return false;
		}
		if (naziv == null ? other.getNaziv() != null : !naziv.equals(other.getNaziv())) {
			return false;
		}
		if (naslov == null ? other.getNaslov() != null : !naslov.equals(other.getNaslov())) {
			return false;
		}
		if (postnaSt == null ? other.getPostnaSt() != null : !postnaSt.equals(other.getPostnaSt())) {
			return false;
		}
		if (posta == null ? other.getPosta() != null : !posta.equals(other.getPosta())) {
			return false;
		}
		if (jeZavezanecZaDdv == null ? other.getJeZavezanecZaDdv() != null : !jeZavezanecZaDdv.equals(other.getJeZavezanecZaDdv())) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// null polja prispevajo 0
		int result = 1;
		// Each step multiplies by 59 before adding, so field order matters; swapping the naziv and
		// naslov values generally changes the hash.
		result = result * 59 + (davcnaStevilka == null ? 0 : davcnaStevilka.hashCode());
		result = result * 59 + (naziv == null ? 0 : naziv.hashCode());
		result = result * 59 + (naslov == null ? 0 : naslov.hashCode());
		result = result * 59 + (postnaSt == null ? 0 : postnaSt.hashCode());
		result = result * 59 + (posta == null ? 0 : posta.hashCode());
		result = result * 59 + (jeZavezanecZaDdv == null ? 0 : jeZavezanecZaDdv.hashCode());
		return result;
	}
}
