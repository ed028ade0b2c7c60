/*
 * Holds one sif_vrsta_kolicine row as a koda and opisKode pair, each with a getter and setter that
 * store null unchanged.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;

@Table(name = "sif_vrsta_kolicine")
public class SifVrstaKolicine implements Serializable {

	private static final long serialVersionUID = 1L;

	private String koda;

	@Column(name = "opis_kode")
	private String opisKode;

	public String getKoda() {
		return koda;
	}

	public String getOpisKode() {
		return opisKode;
	}

	public void setKoda(String koda) {
		this.koda = koda;
	}

	public void setOpisKode(String opisKode) {
		this.opisKode = opisKode;
	}

}
