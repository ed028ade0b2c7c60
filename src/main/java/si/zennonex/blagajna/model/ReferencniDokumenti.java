/*
 * Holds one row of the referencni_dokumenti table as a mutable bean. Its five fields are read and
 * written through plain getters and setters that do no checks, so null is stored and returned
 * unchanged.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;
import java.sql.Timestamp;

@Table(name = "referencni_dokumenti")
public class ReferencniDokumenti implements Serializable {

	/**
	 * Fixed at 1, so changing the fields does not change the version number that Java
	 * serialization compares.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;

	@Column(name = "fk_racun_id")
	private Integer fkRacunId;

	@Column(name = "stevilka_dokumenta")
	private String stevilkaDokumenta;

	@Column(name = "vrsta_dokumenta")
	private String vrstaDokumenta;

	@Column(name = "datum_dokumenta")
	private Timestamp datumDokumenta;

	/**
	 * Returns the stored Timestamp itself, not a copy, so changes the caller makes to it show up
	 * in this object.
	 */
	public Timestamp getDatumDokumenta() {
		return datumDokumenta;
	}

	public Integer getFkRacunId() {
		return fkRacunId;
	}

	public Integer getId() {
		return id;
	}

	public String getStevilkaDokumenta() {
		return stevilkaDokumenta;
	}

	public String getVrstaDokumenta() {
		return vrstaDokumenta;
	}

	public void setDatumDokumenta(Timestamp datumDokumenta) {
		this.datumDokumenta = datumDokumenta;
	}

	public void setFkRacunId(Integer fkRacunId) {
		this.fkRacunId = fkRacunId;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setStevilkaDokumenta(String stevilkaDokumenta) {
		this.stevilkaDokumenta = stevilkaDokumenta;
	}

	public void setVrstaDokumenta(String vrstaDokumenta) {
		this.vrstaDokumenta = vrstaDokumenta;
	}

}
