/*
 * Constants carry the non-contiguous codes 1 and 10 to 13, which Jackson uses as the JSON value in
 * both directions.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum SifVrstaGotovinaDogE 
{
	VPLACILA(1),
	IZPLACILA(10),
	NAKUP(11),
	DEPOZIT(12),
	VRNJENO(13)
	;

	private Integer value;
	
	SifVrstaGotovinaDogE (Integer v) {
		value = v;
	}

	@JsonCreator
	public static SifVrstaGotovinaDogE forValue(String v) {
		Integer i = Integer.valueOf(v);
		// Codes 2 to 9 match no case and return null, as does any other unlisted number.
		switch(i) {
		case 1:
			return VPLACILA;
		case 10:
			return IZPLACILA;
		case 11:
			return NAKUP;
		case 12:
			return DEPOZIT;
		case 13:
			return VRNJENO;
		}
		return null;
	}

	@JsonValue
	public Integer getValue() {
		return value;
	}
	
}
