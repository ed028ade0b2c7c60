/*
 * Binds DA to 1 and NE to 2, so Jackson writes and reads the number.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum Aktiven {
	DA(1), NE(2);
	private Integer value;

	private Aktiven(Integer value) {
		this.value = value;
	}

	@JsonCreator
	public static Aktiven forValue(String value) {
		// Non-numeric text throws NumberFormatException.
		int i = Integer.valueOf(value);
		switch (i) {
		case 1:
			return DA;
		case 2:
			return NE;
		default:
			// Other numbers give null.
			return null;
		}
	}

	@JsonValue
	public Integer getValue() {
		return value;
	}
}
