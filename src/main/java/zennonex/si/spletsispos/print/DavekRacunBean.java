package zennonex.si.spletsispos.print;

import lombok.Data;

/**
 * One row of the tax table on a printed receipt: rate text, base and tax, as printed.
 */
@Data
public class DavekRacunBean {

    String opisStopnje;
    String osnova;
    String ddv;
}
