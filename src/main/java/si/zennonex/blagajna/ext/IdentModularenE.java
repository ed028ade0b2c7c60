/*
 * Jackson reads this enum from a numeric string through forValue and writes it as its integer
 * value, which is always 1 for DA.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum IdentModularenE {



	DA (Integer.valueOf(1));

	private Integer value;

	private IdentModularenE(Integer value) {
		this.value = value;
	}

	@JsonCreator
	public static IdentModularenE forValue(String value){
		// A non-numeric string makes Integer.valueOf throw NumberFormatException, and any number
		// other than 1 returns null.
		switch (Integer.valueOf(value)) {

		case 1:
			return DA;

		default:
			return null;
		}

	}

	@JsonValue
	public Integer getValue() {
		return value;
	}

}
