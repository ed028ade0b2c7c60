/*
 * Enum of three usage kinds, each tied to an Integer code that Jackson writes as the JSON value
 * and reads back through forValue.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum PopustVrstaUporabeE {

	IDENTI(1), TRANSAKCIJE(2), IDENTI_IN_TRANSAKCIJE(3);

	private Integer value;

	PopustVrstaUporabeE(Integer value) {
		this.value = value;
	}

	@JsonValue
	public Integer getValue() {
		return value;
	}

	@JsonCreator
	public static PopustVrstaUporabeE forValue(String value) {

		// A null or non-numeric input such as "x" throws NumberFormatException here, while "2"
		// parses and maps to TRANSAKCIJE.
		Integer intVal = Integer.valueOf(value);

		switch (intVal) {
		case 1:
			return IDENTI;
		case 2:
			return TRANSAKCIJE;
		case 3:
			return IDENTI_IN_TRANSAKCIJE;
		// Any parsed number outside 1 to 3 fails with a RuntimeException that names the input.
		default:
			throw new RuntimeException("Neznana vrsta uporabe popusta: " + value);

		}
	}

}
