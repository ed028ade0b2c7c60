/*
 * Builds UporabnikBO on the running application, whose context must be a BlagajnaPos or the
 * constructor's cast fails.
 */
package zennonex.si.spletsispos.service.bo;

import si.zennonex.blagajna.service.bo.UporabnikBO;

import zennonex.si.spletsispos.app.BlagajnaPos;

public class UporabnikBOImpl extends UporabnikBO {

	private static final String TAG = "zennonex.si.spletsispos.service.bo.UporabnikBOImpl";

	public UporabnikBOImpl( ) {
		super((BlagajnaPos) BlagajnaPos.getAppContext());
	}

}
