/*
 * Holds a set of running BigDecimal totals, and Lombok's @Data generates their getters, setters,
 * equals, hashCode and toString.
 */
package si.zennonex.blagajna.ext;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class SkupnaAgregacija {

    /**
     * Every total starts at 0.00 with scale two. BigDecimal.equals compares scale, so under the
     * generated equals a field holding 0 differs from one holding 0.00.
     */
    BigDecimal sumGotovina = new BigDecimal("0.00");

    BigDecimal sumKartica = new BigDecimal("0.00");

    BigDecimal sumTtr = new BigDecimal("0.00");

    BigDecimal sumSplosnaStopnjaOsnova = new BigDecimal("0.00");
    BigDecimal sumSplosnaStopnjaZnesek = new BigDecimal("0.00");

    BigDecimal sumZnizanaStopnjaOsnova = new BigDecimal("0.00");
    BigDecimal sumZnizanaStopnjaZnesek = new BigDecimal("0.00");

    BigDecimal sumNizjaStopnjaOsnova = new BigDecimal("0.00");
    BigDecimal sumNizjaStopnjaZnesek = new BigDecimal("0.00");

    BigDecimal sumFkStopnjaNicOsnova = new BigDecimal("0.00");

    BigDecimal sumVrednostBrezDdv = new BigDecimal("0.00");

    BigDecimal sumVrednostDdv = new BigDecimal("0.00");

    BigDecimal sumZnesek = new BigDecimal("0.00");

    BigDecimal sumPopust = new BigDecimal("0.00");
    
}
