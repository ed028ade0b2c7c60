/*
 * Mutable holder for a set of amounts (final amount, base, VAT amount, tax factor) together with
 * VAT rate and transaction type ids; Lombok generates its accessors, equals, hashCode and
 * toString.
 */
package si.zennonex.blagajna.ext;

import java.math.BigDecimal;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class InteralVatHolder {
    private BigDecimal koncniZnesek;
    private BigDecimal osnova;
    private BigDecimal vatZnesek;
    private  BigDecimal taxFaktor;
    private Integer vatRateId;
    private Integer vatTransactionTypeId;
    /**
     * Starts at zero with either constructor; the six-argument constructor never sets it, so it
     * changes only through its setter.
     */
    private int itemsCount = 0;

    public InteralVatHolder(BigDecimal koncniZnesek, BigDecimal osnova, BigDecimal vatZnesek, BigDecimal taxFaktor,
            Integer vatRateId, Integer vatTransactionTypeId) {
        this.koncniZnesek = koncniZnesek;
        this.osnova = osnova;
        this.vatZnesek = vatZnesek;
        this.taxFaktor = taxFaktor;
        this.vatRateId = vatRateId;
        this.vatTransactionTypeId = vatTransactionTypeId;
    }
}
