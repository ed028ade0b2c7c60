/*
 * Holds one row of the sif_posta table in three fields, each with a getter and setter that do no
 * checks.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;

@Table(name = "sif_posta")
public class SifPosta implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "fk_sif_drzava_oznaka")
	private String fkSifDrzavaOznaka;

	/**
	 * Annotated without a name, unlike the other two fields, which name their columns.
	 */
	@Column
	private String naziv;

	/**
	 * An Integer, so it can be null, and leading zeros in the source value are not kept.
	 */
	@Column(name = "postna_st")
	private Integer postnaSt;

	public String getFkSifDrzavaOznaka() {
		return fkSifDrzavaOznaka;
	}

	public String getNaziv() {
		return naziv;
	}

	public Integer getPostnaSt() {
		return postnaSt;
	}

	public void setFkSifDrzavaOznaka(String fkSifDrzavaOznaka) {
		this.fkSifDrzavaOznaka = fkSifDrzavaOznaka;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public void setPostnaSt(Integer postnaSt) {
		this.postnaSt = postnaSt;
	}

}
