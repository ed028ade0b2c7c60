/*
 * Declares a single write operation that takes one BlgKategorija.
 */
package si.zennonex.blagajna.service.dao;

import si.zennonex.blagajna.model.BlgKategorija;

public interface BlgKategorijaDao {
	
	public void save(BlgKategorija blgKategorija);
	

}
