package si.zennonex.blagajna.model;

import H5.a_2;
import H5.c_2;

import java.io.Serializable;

@c_2(name = "sif_vrsta_racuna")
public class SifVrstaRacuna implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id is a String here, unlike the Integer ids of other classes in this package, and is null
	 * until set.
	 */
	private String id;
	private String koda;

	@a_2(name = "opis_kode")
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
