/*
 * Adds a date range, datumOd and datumDo, to CoreSearchForm; the bounds are not checked against
 * each other and either may be null.
 */
package si.zennonex.bean;

import java.util.Date;

public class DatumSearchForm extends CoreSearchForm{

    private Date datumOd;
    private Date datumDo;

    public Date getDatumDo() {
        return datumDo;
    }

    public Date getDatumOd() {
        return datumOd;
    }

    public void setDatumDo(Date datumDo) {
        this.datumDo = datumDo;
    }

    public void setDatumOd(Date datumOd) {
        this.datumOd = datumOd;
    }
}
