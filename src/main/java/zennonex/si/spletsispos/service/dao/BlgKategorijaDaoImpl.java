/*
 * Gives BlgKategorijaDao a CoreDAO-based implementation whose save accepts a category without any
 * database access.
 */
package zennonex.si.spletsispos.service.dao;

import si.zennonex.blagajna.model.BlgKategorija;
import si.zennonex.blagajna.service.dao.BlgKategorijaDao;

import zennonex.si.spletsispos.db.CoreDAO;

/**
 * DAO za kategorije.
 */
public class BlgKategorijaDaoImpl extends CoreDAO implements BlgKategorijaDao {

	
	public BlgKategorijaDaoImpl() {
		
	}


	@Override
	public void save(BlgKategorija kategorija) {
		// ne shrani nicesar
	}

	

}
