/*
 * Adds lookups of an Ident by barcode, code or name, each passed on to the injected DAO.
 */
package zennonex.si.spletsispos.service.bo;

import javax.inject.Inject;

import si.zennonex.blagajna.model.Ident;
import si.zennonex.blagajna.service.bo.IdentBO;
import si.zennonex.blagajna.service.dao.IdentDAO;

import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.service.dao.IdenDAOImpl;

public class IdentBOImpl extends IdentBO {

    private static final String TAG = BlagajnaBOImpl.class.getName();

    @Inject
    IdentDAO identDAO;

    public IdentBOImpl() {
        super((BlagajnaPos) BlagajnaPos.getAppContext());
    }

    /**
     * identDAO must be an IdenDAOImpl at run time, or each of these lookups throws
     * ClassCastException.
     */
    public Ident findByBarcode(String ean) {
        return ((IdenDAOImpl) identDAO).findByBarcode(ean);
    }

    public Ident findBySifra(String sifra) {
        return ((IdenDAOImpl) identDAO).findBySifra(sifra);
    }

    public Ident findByName(String name) {
        return ((IdenDAOImpl) identDAO).findByName(name);
    }

}
