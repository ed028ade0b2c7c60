package zennonex.si.spletsispos;

import si.zennonex.blagajna.ext.LastError;
import si.zennonex.blagajna.ext.RacunVO;

/**
 * Fiscal confirmation of a receipt for one country flavour: prepare it (protected code), confirm
 * it (EOR / JIR), and send it to the back office.
 */
public interface Fiscalization {

    /** The request to confirm, or null when the flavour delivers its result through onZoi. */
    Object prepareForFiscalization(RacunVO racunVO, String davcnaStevilkaBlagajnika, FiscalPotrdiRacun.IFiscalOnZoi onZoi);

    /** Null when confirmed, else the error text; a flavour may deliver its result through onEor. */
    String fiscalization(RacunVO racunVO, Object invoice, LastError error, FiscalPotrdiRacun.IFiscalOnEor onEor);

    void posljiRacunVZalednoPisarno(Integer racunId);
}
