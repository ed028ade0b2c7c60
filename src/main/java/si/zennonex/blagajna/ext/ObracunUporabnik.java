/*
 * Lombok data holder carrying an Integer user id and a naziv string.
 */
package si.zennonex.blagajna.ext;

import lombok.Data;

@Data
public class ObracunUporabnik {
	private Integer uporabnikId;
	private String naziv;
}
