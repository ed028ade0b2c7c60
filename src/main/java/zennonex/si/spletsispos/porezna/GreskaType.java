/*
 * One error entry from a fiscal reply: a code and message.
 */
package zennonex.si.spletsispos.porezna;

import lombok.Data;

@Data
public class GreskaType {

    private String sifraGreske;
    private String porukaGreske;
}
