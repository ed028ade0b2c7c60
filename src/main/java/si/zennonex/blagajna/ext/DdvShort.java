/*
 * Lombok @Data triple of a stopnja string with BigDecimal osnova and vrednost.
 */
package si.zennonex.blagajna.ext;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class DdvShort {
	String stopnja;
	BigDecimal osnova;
	BigDecimal vrednost;

	public boolean canEqual(Object o) {
		return o instanceof DdvShort;
	}
}
