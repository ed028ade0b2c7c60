/*
 * Serializable code and description pair for the sif_vrsta_zneska_postavke name, exposed through
 * unchecked getters and setters; both fields are null until set.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;

@Table(name = "sif_vrsta_zneska_postavke")
public class SifVrstaZneskaPostavke  implements Serializable {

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
