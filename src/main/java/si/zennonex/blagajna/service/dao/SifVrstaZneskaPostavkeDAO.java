package si.zennonex.blagajna.service.dao;

import si.zennonex.blagajna.model.SifVrstaZneskaPostavke;

public interface SifVrstaZneskaPostavkeDAO {
	
	/**
	 * Keyed by a String id, unlike the Integer ids used by the other DAOs here.
	 */
	SifVrstaZneskaPostavke findOne(String id);

}
