/*
 * Looks up Valu payment terminals through ValuDao, including the terminal linked to a device
 * element. Also holds constants for proxy use, the currency and result codes.
 */
package si.zennonex.blagajna.bo;

import javax.inject.Inject;

import si.zennonex.blagajna.dao.ValuDao;
import si.zennonex.blagajna.model.ValuTerminal;

import zennonex.si.spletsispos.app.BlagajnaPos;

public class ValuBO {

    public static final Integer PROXY_SERVER_NO = 0;
    public static final Integer PROXY_SERVER_YES = 1;
    /**
     * ISO 4217 numeric code for the euro.
     */
    public static final Integer CURRENCY_EUR = 978;
    /**
     * Shares the value 0 with PROXY_SERVER_NO.
     */
    public static final Integer RESULT_CODE_SUCCESS = PROXY_SERVER_NO;
    /**
     * The customer has not paid the token yet.
     */
    public static final Integer RESULT_CODE_WAITING = 1;

    @Inject
    ValuDao valuDao;

    public ValuBO() {
        BlagajnaPos app = (BlagajnaPos) BlagajnaPos.getAppContext();
        app.inject(this);
    }

    public ValuTerminal getValuTerminal(Integer id) {
        return this.valuDao.getValuTerminal(id);
    }

    /**
     * Makes two DAO lookups, element to terminal id and then id to terminal, and returns null when
     * no id is linked.
     */
    public ValuTerminal getValuTerminalByElNaprava(Integer elementId) {
        Integer id = this.valuDao.findValuTerminalIdByElNaprava(elementId);
        if (id != null) {
            return valuDao.getValuTerminal(id);
        }
        return null;
    }

    /**
     * Only checks that a link exists, without loading the terminal.
     */
    public boolean hasValuPlaciloByElNaprava(Integer elementId) {
        Integer id = this.valuDao.findValuTerminalIdByElNaprava(elementId);
        return id != null;
    }
}
