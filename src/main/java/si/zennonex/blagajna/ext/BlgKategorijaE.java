/*
 * Holds a single constant, NOVA_KATEGORIJA, bound to -1 and written as that number in JSON.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum BlgKategorijaE {
	NOVA_KATEGORIJA(-1);
	private Integer value;
	
	private BlgKategorijaE(Integer value) {
		this.value = value;
	}

	@JsonCreator
	public static BlgKategorijaE forValue(String value) {
		// Only "-1" maps to a constant; other numbers give null.
		int i = Integer.valueOf(value);
		switch (i) {
		case -1:
			return NOVA_KATEGORIJA;
		default:
			return null;
		}
	}

	@JsonValue
	public Integer getValue() {
		return value;
	}
}
