/*
 * Message part of a fiscal reply: a code and its text.
 */
package zennonex.si.spletsispos.porezna;

import lombok.Data;

@Data
public class PorukaOdgovoraType {

    private String sifraPoruke;
    private String poruka;
}
