/*
 * Serializable holder of a code and its description, tagged with @Table name
 * sif_vrsta_zneska_odstotka; accessors neither validate nor transform values.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;

@Table(name = "sif_vrsta_zneska_odstotka")
public class SifVrstaZneskaOdstotka  implements Serializable {

	/**
	 * Changing this value makes earlier serialized instances fail to deserialize.
	 */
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
