/*
 * Base for fiscal service replies: an error list plus the header timestamp.
 */
package zennonex.si.spletsispos.porezna;

import java.sql.Timestamp;
import java.util.List;

import lombok.Data;

@Data
public abstract class FiscalResponseHR {

    private List<GreskaType> greske;
    private Timestamp zaglavljeDatumVrijeme;
}
