/*
 * Single-constant enum: DA is bound to 1, written as 1 in JSON and read back by forValue.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum DdvZavezanecE {
	DA(1);
	private Integer value;

	private DdvZavezanecE(Integer value) {
		this.value = value;
	}

	@JsonCreator
	public static DdvZavezanecE forValue(String value) {
		int i = Integer.valueOf(value);
		switch (i) {
		case 1:
			return DA;
		default:
			// Any other number yields null.
			return null;
		}
	}

	@JsonValue
	public Integer getValue() {
		return value;
	}

}
