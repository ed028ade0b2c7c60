/*
 * Lombok @Data holder for a BlgKategorija list, the izbranaKategorija integer and the
 * izbraniIdenti list.
 */
package si.zennonex.blagajna.ext;

import java.util.List;

import lombok.Data;
import si.zennonex.blagajna.model.BlgKategorija;
import si.zennonex.blagajna.model.Ident;

@Data
public class BlgKategorijaVO {
	List<BlgKategorija> kategorije;
	Integer izbranaKategorija;
	List<Ident> izbraniIdenti;

	public boolean canEqual(Object o) {
		return o instanceof BlgKategorijaVO;
	}
}
