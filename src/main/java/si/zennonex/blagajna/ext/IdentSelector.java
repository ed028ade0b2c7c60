/*
 * Holds one selectable Ident with two prices (cena, cenaZDdv), a quantity, a position and a
 * CenaXO. resetData zeroes the quantity of every selector in a map of lists. copy duplicates a
 * selector, and isEqual decides whether two selectors match.
 */
package si.zennonex.blagajna.ext;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import si.zennonex.blagajna.model.Ident;

public class IdentSelector implements Serializable {

	CenaXO cenaXO;

	/**
	 * Starts at -1 until setPozicija is called, and isEqual compares it before anything else.
	 */
	int pozicija = -1;
	double kolicina = 0D;
	BigDecimal cena;
	BigDecimal cenaZDdv;
	boolean enabled = true;
	Ident ident;

	public IdentSelector(Ident ident, BigDecimal cena, BigDecimal cenaZDdv) {
		this.ident = ident;
		this.cena = cena;
		this.cenaZDdv = cenaZDdv;
	}

	public static void resetData(Map<String, List<IdentSelector>> mapIdent) {
		Iterator<List<IdentSelector>> iter = mapIdent.values().iterator();

		while (iter.hasNext()) {
			List<IdentSelector> listItem = iter.next();
			for (IdentSelector identSelector : listItem) {
				identSelector.setKolicina(0.0);
			}
		}
	}

	/**
	 * The copy shares the same CenaXO reference rather than a clone. enabled is not carried over,
	 * so the copy starts as true.
	 */
	public IdentSelector copy() {

		IdentSelector identSelector = new IdentSelector(ident, this.cena, this.cenaZDdv);
		identSelector.setKolicina(getKolicina());
		identSelector.setPozicija(getPozicija());
		identSelector.setCenaXO(this.getCenaXO());

		return identSelector;
	}

	/**
	 * With finalOrder the quantity always drops by one and can reach zero or go negative.
	 * Otherwise it drops only while the result stays positive, so 2.0 becomes 1.0 but 1.0 stays
	 * 1.0.
	 */
	public void deincrementKolicina(boolean finalOrder) {
		if(finalOrder) {
			kolicina = kolicina - 1D;
		} else {
			if(kolicina - 1D > 0) {
				kolicina = kolicina - 1D;
			}
		}
	}

	public BigDecimal getCena() {
		return cena;
	}

	public CenaXO getCenaXO() {
		return cenaXO;
	}

	public BigDecimal getCenaZDdv() {
		return cenaZDdv;
	}

	public Ident getIdent() {
		return ident;
	}

	public double getKolicina() {
		return kolicina;
	}

	public int getPozicija() {
		return pozicija;
	}

	public void incrementKolicina() {
		kolicina = kolicina + 1D;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Both selectors need a CenaXO. A match needs equal positions and Ident ids, and either both
	 * popusts null or both present with equal ids. In the second case, price index 0 must be
	 * equal, and index 1 must be null on both sides or equal.
	 */
	public boolean isEqual(IdentSelector sel) {

		if(sel.pozicija != this.pozicija) return false;
		if(!sel.getIdent().getId().equals(this.getIdent().getId())) return false;

		//Preveri še ceno (pozicijo v array-ju) upoštevaj popust

		if((sel.getCenaXO().getPopust() == null)&&(this.cenaXO.getPopust()==null)) {
			//OK nadaljuj
		} else if((sel.getCenaXO().getPopust() != null)&&(this.cenaXO.getPopust()!=null)) {

			if(!sel.getCenaXO().getPopust().getId().equals(this.cenaXO.getPopust().getId())) return false;

			//Glede nastavljenih vrednosti cene
			boolean isOK1 = false;
			if((sel.getCenaXO().getCena()[1] == null)&&(this.getCenaXO().getCena()[1]==null)) {
				isOK1 = true;
			} else if((sel.getCenaXO().getCena()[1] != null)) {
				if(sel.getCenaXO().getCena()[1].equals(this.getCenaXO().getCena()[1])) {
					isOK1 = true;
				}
			}

			if(sel.getCenaXO().getCena()[0].equals(this.getCenaXO().getCena()[0])) {
				if(isOK1) {
					//All OK!
					return true;
				}
			}
			return false;
		} else {
			//Vse ostale primerjave, kot da sta selektorja neskladna (razen ko bi bil lahko, da bi šlo za rabat?)
			return false;
		}

		return true;
	}

	public void setCena(BigDecimal cena) {
		this.cena = cena;
	}

	public void setCenaXO(CenaXO cenaXO) {
		this.cenaXO = cenaXO;
	}

	public void setCenaZDdv(BigDecimal cenaZDdv) {
		this.cenaZDdv = cenaZDdv;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setIdent(Ident ident) {
		this.ident = ident;
	}

	public void setKolicina(double kolicina) {
		this.kolicina = kolicina;
	}

	public void setPozicija(int pozicija) {
		this.pozicija = pozicija;
	}
}
