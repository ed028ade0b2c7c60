/*
 * Binds ODPRT, ZAPRT and STORNO to 1, 2 and 3; Jackson serializes the number and deserializes
 * through forValue, which parses the text first.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum BlgDokumentStatusE {
	ODPRT(1), ZAPRT(2), STORNO(3);
	private Integer value;

	private BlgDokumentStatusE(Integer value) {
		this.value = value;
	}

	@JsonCreator
	public static BlgDokumentStatusE forValue(String value) {
		int i = Integer.valueOf(value);
		switch (i) {
		case 1:
			return ODPRT;
		case 2:
			return ZAPRT;
		case 3:
			return STORNO;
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
