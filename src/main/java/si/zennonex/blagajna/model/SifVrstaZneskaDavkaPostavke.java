/*
 * Serializable bean pairing koda with opisKode, both plain strings that the setters store as given
 * and the getters return unchanged.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;

@Table(name = "sif_vrsta_zneska_davka_postavke")
public class SifVrstaZneskaDavkaPostavke  implements Serializable {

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
