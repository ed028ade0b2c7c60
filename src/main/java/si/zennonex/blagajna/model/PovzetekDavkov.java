/*
 * Holds one tax-summary row for a document identified by dokumentType and dokumentId, with a rate
 * id, transaction type, percentage, base (osnova) and amount (znesek), and also three per-rate
 * groups plus an untaxed base. Lombok @Data generates getters, setters, equals, hashCode and
 * toString over every instance field, and the class is tagged with the povzetek_davkov table name.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
@Table(name = "povzetek_davkov")
public class PovzetekDavkov implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    @Column(name = "dokument_type")
    private Integer dokumentType;
    @Column(name = "dokument_id")
    private Integer dokumentId;
    @Column(name = "vat_rate_id")
    private Integer vatRateId;
    @Column(name = "vat_transaction_type_id")
    private Integer vatTransactionTypeId;
    /**
     * The percentage is a Double while the base and amount beside it are BigDecimal, so arithmetic
     * mixing them needs a conversion.
     */
    @Column(name = "ddv_odstotek")
    private Double ddvOdstotek;
    @Column(name = "osnova")
    private BigDecimal osnova;
    @Column(name = "znesek")
    private BigDecimal znesek;
    @Column(name = "tax_type")
    private Integer taxType;

    // Totals per rate of the older single summary per receipt
    @Column(name = "fk_splosna_stopnja_id")
    private Integer fkSplosnaStopnjaId;
    @Column(name = "splosna_stopnja_osnova")
    private BigDecimal splosnaStopnjaOsnova;
    @Column(name = "splosna_stopnja_znesek")
    private BigDecimal splosnaStopnjaZnesek;
    @Column(name = "fk_znizana_stopnja_id")
    private Integer fkZnizanaStopnjaId;
    @Column(name = "znizana_stopnja_osnova")
    private BigDecimal znizanaStopnjaOsnova;
    @Column(name = "znizana_stopnja_znesek")
    private BigDecimal znizanaStopnjaZnesek;
    @Column(name = "fk_stopnja_nic_id")
    private Integer fkStopnjaNicId;
    @Column(name = "fk_stopnja_nic_osnova")
    private BigDecimal fkStopnjaNicOsnova;
    @Column(name = "neobdavceno_osnova")
    private BigDecimal neobdavcenoOsnova;

    /**
     * Lombok's generated equals calls canEqual on the other object, so two objects match only if
     * both are PovzetekDavkov instances with equal values in every field.
     */
    public boolean canEqual(Object o) {
        return o instanceof PovzetekDavkov;
    }
}
