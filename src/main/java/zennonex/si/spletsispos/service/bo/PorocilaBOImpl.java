/*
 * Builds PorocilaBO with the application context, adding no behaviour of its own.
 */
package zennonex.si.spletsispos.service.bo;

import si.zennonex.blagajna.service.bo.PorocilaBO;

import zennonex.si.spletsispos.app.BlagajnaPos;

public class PorocilaBOImpl extends PorocilaBO {

    private static final String TAG = PorocilaBOImpl.class.getName();

    public PorocilaBOImpl() {
        super((BlagajnaPos) BlagajnaPos.getAppContext());
    }

}
