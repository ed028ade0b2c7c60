/*
 * Maps seven units to fixed integer codes from 1 to 7. Jackson writes each unit as its code and
 * reads it back through forValue.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum EnotaMereE {



	GRAM (Integer.valueOf(1)),
	KG (Integer.valueOf(2)),
	LITER (Integer.valueOf(3)),
	KOS (Integer.valueOf(4)),
	STEKLENICA (Integer.valueOf(5)),
	URA (Integer.valueOf(6)),
	TOCKA (Integer.valueOf(7));

	private Integer value;

	private EnotaMereE(Integer value) {
		this.value = value;
	}

	@JsonCreator
	public static EnotaMereE forValue(String value){
		// The JSON text is parsed as an integer, so "3" gives LITER. A non-numeric string throws
		// NumberFormatException, and a number outside 1 to 7 returns null.
		switch (Integer.valueOf(value)) {

		case 1:
			return GRAM;
		case 2:
			return KG;
		case 3:
			return LITER;
		case 4:
			return KOS;
		case 5:
			return STEKLENICA;
		case 6:
			return URA;
		case 7:
			return TOCKA;

		default:
			return null;
		}

	}

	@JsonValue
	public Integer getValue() {
		return value;
	}

}
