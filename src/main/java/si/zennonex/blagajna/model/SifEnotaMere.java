/*
 * Holds one row of the sif_enota_mere table in four fields, each with a getter and setter that
 * store and return values, null included, without checks.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;

@Table(name = "sif_enota_mere")
public class SifEnotaMere implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only field given a column name; id, opis and oznaka carry no annotation.
	 */
	@Column(name = "er_oznaka")
	private String erOznaka;

	private Integer id;

	private String opis;

	private String oznaka;

	public String getErOznaka() {
		return erOznaka;
	}

	public Integer getId() {
		return id;
	}

	public String getOpis() {
		return opis;
	}

	public String getOznaka() {
		return oznaka;
	}

	public void setErOznaka(String erOznaka) {
		this.erOznaka = erOznaka;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public void setOznaka(String oznaka) {
		this.oznaka = oznaka;
	}

}
