/*
 * Serializable bean with an Integer id and four String values, each string tagged with a @Column
 * name, read and written through plain accessors. Every field is a reference type, so any of them
 * may be null until it is set.
 */
package si.zennonex.blagajna.model;

import H5.Column;

import java.io.Serializable;

public class Skladisce implements Serializable {

	private static final long serialVersionUID = 1L;

    private Integer id;

    @Column(name = "vodima_zalogo")
    private String vodimaZalogo;

    @Column(name = "knjizenje_po_maloprodajni_ceni")
    private String knjizenjePoMaloprodajniCeni;

    @Column(name = "nacin_vrednotenje_zaloge")
    private String nacinVrednotenjeZaloge;

    @Column(name = "negativna_zaloga")
    private String negativnaZaloga;

	public Integer getId() {
		return id;
	}

	public String getKnjizenjePoMaloprodajniCeni() {
		return knjizenjePoMaloprodajniCeni;
	}

	public String getNacinVrednotenjeZaloge() {
		return nacinVrednotenjeZaloge;
	}

	public String getNegativnaZaloga() {
		return negativnaZaloga;
	}

	public String getVodimaZalogo() {
		return vodimaZalogo;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Stores the string as given; no allowed-value or format check is made here, so any text or
	 * null is kept.
	 */
	public void setKnjizenjePoMaloprodajniCeni(String knjizenjePoMaloprodajniCeni) {
		this.knjizenjePoMaloprodajniCeni = knjizenjePoMaloprodajniCeni;
	}

	public void setNacinVrednotenjeZaloge(String nacinVrednotenjeZaloge) {
		this.nacinVrednotenjeZaloge = nacinVrednotenjeZaloge;
	}

	public void setNegativnaZaloga(String negativnaZaloga) {
		this.negativnaZaloga = negativnaZaloga;
	}

	public void setVodimaZalogo(String vodimaZalogo) {
		this.vodimaZalogo = vodimaZalogo;
	}

    
}
