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
    @Column(name = "ddv_odstotek")
    private Double ddvOdstotek;
    @Column(name = "osnova")
    private BigDecimal osnova;
    @Column(name = "znesek")
    private BigDecimal znesek;
    @Column(name = "tax_type")
    private Integer taxType;

    /**
     * Lombok's generated equals calls this on the other object, so equality holds only between
     * PovzetekDavkov instances, and every field, including id, takes part.
     */
    public boolean canEqual(Object o) {
        return o instanceof PovzetekDavkov;
    }
}
