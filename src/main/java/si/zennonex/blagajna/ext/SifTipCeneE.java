/*
 * Jackson writes each constant as its integer code and reads it back from that code's string form.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum SifTipCeneE 
{
	REDNA_CENA(1),
	IZREDNA_AKCIJA(2),
	IZREDNA_OBDOBJE(3)
	;

	private Integer value;
	
	SifTipCeneE (Integer v) {
		value = v;
	}

	/**
	 * Integer.valueOf throws NumberFormatException on a null or non-numeric string, and a number
	 * outside 1 to 3 yields null.
	 */
	@JsonCreator
	public static SifTipCeneE forValue(String v) {
		Integer i = Integer.valueOf(v);
		switch (i) {
		case 1:
			return REDNA_CENA;
		case 2:
			return IZREDNA_AKCIJA;
		case 3:
			return IZREDNA_OBDOBJE;
		}
		return null;
	}
	
	@JsonValue
	public Integer getValue() {
		return value;
	}
	
	
}
