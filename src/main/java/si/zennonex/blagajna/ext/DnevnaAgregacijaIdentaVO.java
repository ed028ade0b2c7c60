/*
 * Groups the daily aggregates with the payment kind names, overall totals and a list of summed
 * amounts for output.
 */
package si.zennonex.blagajna.ext;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

import lombok.Data;

@Data
public class DnevnaAgregacijaIdentaVO {
    private Collection<DnevnaAgregacijaIdenta> seznamDnevneAgregacije;
    private Collection<String> seznamVrstePlacilaNaziv;
    private BigDecimal skupajPopust;
    private BigDecimal skupajZnesek;
    private Double skupajKolicina;
    List<BigDecimal> seznamSkupneAgregacije;
}
