/*
 * Each constant carries an integer code from 1 through 8. Jackson serializes a constant as that
 * bare number and deserializes it from the number's string form.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum SifVrstaBlgDokumentaE 
{
	PREVZEMNICA(1),
	IZDAJNICA(2),
	OTVORITEVENO_STANJE(3),
	INVENTURA(4),
	ODPIS(5),
	DOBAVNICA(6),
	MEDSKLADISCNICA(7),
	OBRACUN_KONSIGNACIJE(8);
	;

	private Integer value;
	
	SifVrstaBlgDokumentaE (Integer v) {
		value = v;
	}

	/**
	 * The switch repeats the constructor codes, so a new constant needs a matching case here.
	 * Unknown numbers return null, and a null or non-numeric string makes Integer.valueOf throw.
	 */
	@JsonCreator
	public static SifVrstaBlgDokumentaE forValue(String v) {
		Integer i = Integer.valueOf(v);
		switch (i) {
		case 1:
			return PREVZEMNICA;
		case 2:
			return IZDAJNICA;
		case 3:
			return OTVORITEVENO_STANJE;
		case 4:
			return INVENTURA;
		case 5:
			return ODPIS;
		case 6:
			return DOBAVNICA;
		case 7:
			return MEDSKLADISCNICA;
		case 8:
			return OBRACUN_KONSIGNACIJE;
		}
		return null;
	}
	
	@JsonValue
	public Integer getValue() {
		return value;
	}
	
	
}
