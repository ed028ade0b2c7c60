/*
 * Holds one day's sales totals, tax summary, cash, card and other per-kind aggregates and the list
 * of receipt intervals. izracunajVsoto folds this day's money totals into a shared
 * SkupnaAgregacija, so calling it once per day builds the period total.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import si.zennonex.bean.NameValueBean;
import si.zennonex.blagajna.model.PovzetekDavkov;

@Getter
@Setter
public class DnevnaAgregacija {

    /**
     * The date is written to JSON as text with dots between year, month and day.
     */
    @JsonFormat(pattern = "yyyy.MM.dd", shape = JsonFormat.Shape.STRING)
    Date datum;
    BigDecimal sumZnesek;
    BigDecimal sumPopust;
    BigDecimal vrednostBrezDdv;
    BigDecimal vrednostDdv;
    PovzetekDavkov sumDavki;
    ProdajaAgregacija gotovina;
    ProdajaAgregacija kartica;
    ProdajaAgregacija ttr;
    List<NameValueBean> intervalRacunov = new ArrayList<>();
    Boolean jePrazna;

    @JsonIgnore
    public void izracunajVsoto(SkupnaAgregacija skupnaAgr) {
        // Null totals are replaced with zero on this object itself, so the additions below cannot
        // fail on this side and the day reads as zero afterwards.
        if (this.sumZnesek == null) this.sumZnesek = new BigDecimal("0.00");
        if (this.sumPopust == null) this.sumPopust = new BigDecimal("0.00");
        if (this.sumDavki == null) this.sumDavki = new PovzetekDavkov();
        if (this.vrednostBrezDdv == null) this.vrednostBrezDdv = new BigDecimal("0.00");
        if (this.vrednostDdv == null) this.vrednostDdv = new BigDecimal("0.00");

        // Only the four money totals are added, and the shared object's sums must already be
        // non-null; the tax summary and per-kind aggregates are left out.
        skupnaAgr.setSumZnesek(skupnaAgr.getSumZnesek().add(this.sumZnesek));
        skupnaAgr.setSumPopust(skupnaAgr.getSumPopust().add(this.sumPopust));
        skupnaAgr.setSumVrednostBrezDdv(skupnaAgr.getSumVrednostBrezDdv()
                .add(this.vrednostBrezDdv));
        skupnaAgr.setSumVrednostDdv(skupnaAgr.getSumVrednostDdv()
                .add(this.vrednostDdv));
    }

}
