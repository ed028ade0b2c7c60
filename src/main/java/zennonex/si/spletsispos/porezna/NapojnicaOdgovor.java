/*
 * Fiscal reply to a tip (napojnica) report, carrying a reply message.
 */
package zennonex.si.spletsispos.porezna;

import lombok.Data;

@Data
public class NapojnicaOdgovor extends FiscalResponseHR {

    private PorukaOdgovoraType porukaOdgovora;

}
