/*
 * Holds one sif_vrsta_racuna row with an id beside the koda and opisKode pair, each with a getter
 * and setter that do no checks.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;

@Table(name = "sif_vrsta_racuna")
public class SifVrstaRacuna implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String koda;

	@Column(name = "opis_kode")
	private String opisKode;

	public String getId() {
		return id;
	}

	public String getKoda() {
		return koda;
	}

	public String getOpisKode() {
		return opisKode;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKoda(String koda) {
		this.koda = koda;
	}

	public void setOpisKode(String opisKode) {
		this.opisKode = opisKode;
	}

}
