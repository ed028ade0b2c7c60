/*
 * Extends PostavkaRacuna with screen and ticket helpers: it formats price, total, discount and
 * quantity as strings, steps the quantity up or down, and splits the extra description into
 * fixed-width lines. The showNetPrice and showVatLetter flags are set from outside and steer which
 * amounts the formatters print. @JsonIgnore keeps these display methods and UI-only fields out of
 * Jackson JSON, while fields such as cenaZDdv and refDokumentYear are still serialized.
 */
package si.zennonex.blagajna.ext;

import util.DelimitedJoiner;

import com.landenia.mobilepos.utils.VatRateToAlphaString;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

import si.zennonex.blagajna.model.PostavkaRacuna;
import si.zennonex.utils.DoubleUtil;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.v2.NumericUtils;

@Getter
@Setter
public class PostavkaRacunaXO extends PostavkaRacuna implements Serializable {

	private static final long serialVersionUID = 1L;

	BigDecimal cenaZDdv;
	BigDecimal enCent;
	Integer refDokumentYear;

	// Gui properties
	@JsonIgnore
	public void denkrementKolicina(boolean alsoZero) {

		// With alsoZero the quantity always drops by one, so it can reach zero or below; otherwise
		// it only drops while the result stays above zero, so 2 becomes 1 but 1 stays 1.
		if (alsoZero) {
			setKolicina(getKolicina() - 1);
		} else {
			if ((getKolicina() - 1) > 0) {
				setKolicina(getKolicina() - 1);
			}
		}
	}

	@JsonIgnore
	public void inkrementKolicina() {
		setKolicina(getKolicina() + 1);
	}

	@JsonIgnore
	Boolean spremenjenaCena;

	@JsonIgnore
	public Boolean getSpremenjenaCena() {
		return spremenjenaCena;
	}

	@JsonIgnore
	public void setSpremenjenaCena(Boolean spremenjenaCena) {
		this.spremenjenaCena = spremenjenaCena;
	}

	/**
	 * Printed by getCenaGUI before getCena when cenaZDdv is not set.
	 */
	@JsonIgnore
	BigDecimal cenaCalc;

	@JsonIgnore
	boolean showNetPrice;

	@JsonIgnore
	public void setShowNetPrice(boolean showNetPrice) {
		this.showNetPrice = showNetPrice;
	}

	@JsonIgnore
	boolean showVatLetter;

	@JsonIgnore
	public void setShowVatLetter(boolean showVatLetter) {
		this.showVatLetter = showVatLetter;
	}

	Integer isConsumptionTaxCharged;
	Integer isAlcoholBeverage;

	@JsonIgnore
	public String getCenaGUI() {
		// The price shown follows a fallback order: when cenaZDdv is set, print the net (getCena)
		// or gross (cenaZDdv) price by showNetPrice; else print cenaCalc; else getCena, always
		// with two decimals.
		if (getCenaZDdv() != null) {

			BigDecimal cena;

			if (showNetPrice) {
				cena = getCena();
			} else {
				cena = getCenaZDdv();
			}

			// The packaging return fee is added only in the cenaZDdv branch and only for the "hr"
			// app flavor.
			if ("hr".equals(BlagajnaPos.appFlavor()) && (getReturnFeeForPackagingPrice() != null)) {
				cena = cena.add(getReturnFeeForPackagingPrice());
			}

			return MoneyUtil.print(cena, 2);
		} else if (getCenaCalc() != null) {
			return MoneyUtil.print(getCenaCalc(), 2);
		} else
			return MoneyUtil.print(getCena(), 2);
	}

	@JsonIgnore
	public String[] getDodatenOpisAsOpombaNarocila(int split_len) {
		// Newlines become ", " so the note is one line before it is cut into split_len-sized
		// pieces; e.g. "OPOMBA: ab" (10 chars) with split_len 4 gives "OPOM", "BA: ", "ab".
		// split_len must be positive, or i never advances.
		String opomba = "OPOMBA: " + getDodatenOpis().replace("\n", ", ");

		int i = 0;
		ArrayList<String> nodes = new ArrayList<>();

		while (i < opomba.length()) {
			int toIndex = i + split_len;

			if (toIndex < opomba.length()) {
				nodes.add(opomba.substring(i, toIndex));
				i = toIndex;
			} else {
				nodes.add(opomba.substring(i));
				i = opomba.length();
			}
		}

		return nodes.toArray(new String[nodes.size()]);
	}

	@JsonIgnore
	public String getKoncniZnesekGUI() {
		// The Unicode minus sign U+2212 is swapped for an ASCII hyphen. In net mode the VAT base
		// is printed followed by the VAT rate letter instead of the final amount.
		String znesek = MoneyUtil.print(getKoncniZnesek(), 2).replace("\u2212", "-");
		if (showNetPrice) {
			String osnova = MoneyUtil.print(getDdvOsnova(), 2).replace("\u2212", "-");
			return DelimitedJoiner.concat(osnova, " ", VatRateToAlphaString.toAlpha(getVatRateId()));
		} else {
			return znesek;
		}
	}

	Boolean neDovoliSprememboKolicine;

	@JsonIgnore
	public String getPopustOdstotekGUI() {

		// Id 1 means percent and id 2 means EUR, but only for a positive value. Any other non-null
		// value prints with "%", so id 2 with 0 shows a "%" suffix. With no id, only a positive
		// value is shown.
		if (getFkPopustId() != null) {
			if (new Integer(1).equals(getFkPopustId()) && getPopustOdstotek() != null
					&& getPopustOdstotek() > Double.valueOf(0)) {
				return DoubleUtil.print(getPopustOdstotek(), 2) + " %";
			} else if (new Integer(2).equals(getFkPopustId()) && getPopustOdstotek() != null
					&& getPopustOdstotek() > Double.valueOf(0)) {

				return DoubleUtil.print(getPopustOdstotek(), 2) + " EUR";
			} else if (getPopustOdstotek() != null) {
				return DoubleUtil.print(getPopustOdstotek(), 2) + " %";
			} else {
				return "";
			}
		} else {
			if (getPopustOdstotek() != null && getPopustOdstotek() > 0.0) {
				return DoubleUtil.print(getPopustOdstotek(), 2) + " %";
			} else {
				return "";
			}
		}

	}

	boolean selected;

	@JsonIgnore
	IdentSelector identSelector;

	@JsonIgnore
	public IdentSelector getIdentSelector() {
		return identSelector;
	}

	@JsonIgnore
	public void setIdentSelector(IdentSelector identSelector) {
		this.identSelector = identSelector;
	}

	@JsonIgnore
	public Boolean hasDodatenOpis() {
		// Whitespace-only text counts as no description.
		if ((getDodatenOpis() != null) && getDodatenOpis().trim().length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	String ddvOznaka;

	boolean readOnly;

	private BigDecimal znesekSPopustom;

	@JsonIgnore
	public String getZnesekSPopustomGUI() {

		return MoneyUtil.print(znesekSPopustom, 2).replace("\u2212", "-");

	}

	Integer fkDdvKategorijaId;

	Boolean jeExtraLineOdprta;

	@JsonIgnore
	public String getKolicinaGUI() {

		// The unit of measure is appended only when AppBO.ticketShowEM() is on, and a null unit
		// becomes an empty string.
		if (AppBO.ticketShowEM()) {
			return DelimitedJoiner.join(NumericUtils.doubleKolicina(getKolicina()), getEm() == null ? "" : getEm());
		} else {
			return NumericUtils.doubleKolicina(getKolicina());
		}

	}

	@JsonIgnore
	public String getKolicinaGUIWithoutEM() {
		return NumericUtils.doubleKolicina(getKolicina());
	}

	@JsonIgnore
	String nazivPopusta;

}
