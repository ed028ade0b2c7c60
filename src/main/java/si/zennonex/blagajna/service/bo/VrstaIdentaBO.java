/*
 * Passes paged VrstaIdenta lookups straight through to VrstaIdentaDAO, which the public
 * constructor injects through DaggerSupport when one is given.
 */
package si.zennonex.blagajna.service.bo;

import javax.inject.Inject;

import si.zennonex.blagajna.model.VrstaIdenta;
import si.zennonex.blagajna.service.DaggerSupport;
import si.zennonex.blagajna.service.dao.VrstaIdentaDAO;
import si.zennonex.data.DBPage;
import si.zennonex.data.DBPageRequest;

public class VrstaIdentaBO {

	@Inject
	VrstaIdentaDAO vrstaIdentaDAO;

	/**
	 * Being private, this constructor leaves the DaggerSupport constructor as the only way to
	 * create an instance from outside the class.
	 */
	private VrstaIdentaBO(){
	}
	
	public VrstaIdentaBO(DaggerSupport daggerSupport){
		if(daggerSupport != null){
			daggerSupport.inject(this);
		}
	}
	
	public DBPage<VrstaIdenta> findAll(DBPageRequest pageRequest) {
		return vrstaIdentaDAO.findAll(pageRequest);
	}

}
