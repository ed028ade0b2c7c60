/*
 * Lombok bean pairing an Integer currency with a BigDecimal value, built empty or with both.
 */
package si.zennonex.blagajna.valu;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ValuAmount {
    private Integer currency;
    private BigDecimal value;
}
