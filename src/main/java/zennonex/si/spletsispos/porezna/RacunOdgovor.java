/*
 * Fiscal reply to a receipt, adding the JIR that is stored as the EOR.
 */
package zennonex.si.spletsispos.porezna;

import lombok.Data;

@Data
public class RacunOdgovor extends FiscalResponseHR {

    String jir;
}
