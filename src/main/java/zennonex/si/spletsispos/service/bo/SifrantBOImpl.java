/*
 * Loads the code lists through SifrantBO, then replaces their payment types with the ones held by
 * the injected BlagajnaBO.
 */
package zennonex.si.spletsispos.service.bo;

import javax.inject.Inject;

import si.zennonex.blagajna.ext.SifrantiVO;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.SifrantBO;

import zennonex.si.spletsispos.app.BlagajnaPos;

public class SifrantBOImpl extends SifrantBO {	

	@Inject
	BlagajnaBO blagajnaBO;
	
	public SifrantBOImpl() {
		super((BlagajnaPos) BlagajnaPos.getAppContext());
	}

	/* (non-Javadoc)
	 * @see si.zennonex.blagajna.service.bo.SifrantBO#naloziSifrante()
	 */
	@Override
	public SifrantiVO naloziSifrante() {
		
		SifrantiVO result = super.naloziSifrante();
		
		// The cast needs the bound BlagajnaBO to be a BlagajnaBOImpl, and the field stays null
		// until injection has run.
		result.setVrstePlacila(((BlagajnaBOImpl) blagajnaBO).getVrstaPlacila());
				
		return result;
		
	}
}
