/*
 * Lombok @Data generates the accessors, equals, hashCode and toString for one aggregated sales
 * row, holding its quantity, amount, date and unit-of-measure fields.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import zennonex.si.spletsispos.v2.NumericUtils;

@Data
public class KolicinaProdajeAgregacija {

    String opis;
    Double kolicina;
    Integer identifier;
    Integer vrstaIdentaId;
    Integer sifEnotaMereId;
    String sifEnotaMereOznaka;
    Integer identId;
    BigDecimal znesek;
    Date datum;
    
    /**
     * JsonIgnore keeps this derived text out of Jackson output, so JSON carries only the raw
     * kolicina value.
     */
    @JsonIgnore
    public String getKolicinaGUI() {
        return NumericUtils.doubleKolicina(kolicina);
    }
    
}
