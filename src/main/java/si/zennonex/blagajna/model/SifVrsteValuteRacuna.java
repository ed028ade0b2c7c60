/*
 * Serializable pair of koda and opisKode under the @Table name sif_vrste_valute_racuna; values
 * pass through accessors unchanged and default to null.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;

@Table(name = "sif_vrste_valute_racuna")
public class SifVrsteValuteRacuna  implements Serializable{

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
