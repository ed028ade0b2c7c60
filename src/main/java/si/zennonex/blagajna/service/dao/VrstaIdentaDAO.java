/*
 * Declares one paged VrstaIdenta lookup, which VrstaIdentaBO.findAll calls directly.
 */
package si.zennonex.blagajna.service.dao;

import si.zennonex.blagajna.model.VrstaIdenta;
import si.zennonex.data.DBPage;
import si.zennonex.data.DBPageRequest;

public interface VrstaIdentaDAO {
	
	DBPage<VrstaIdenta> findAll(DBPageRequest pageRequest);

}
