package si.zennonex.blagajna.model;

import H5.a_2;
import H5.c_2;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
@c_2(name = "povzetek_davkov")
public class PovzetekDavkov implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    @a_2(name = "dokument_type")
    private Integer dokumentType;
    @a_2(name = "dokument_id")
    private Integer dokumentId;
    @a_2(name = "vat_rate_id")
    private Integer vatRateId;
    @a_2(name = "vat_transaction_type_id")
    private Integer vatTransactionTypeId;
    @a_2(name = "ddv_odstotek")
    private Double ddvOdstotek;
    @a_2(name = "osnova")
    private BigDecimal osnova;
    @a_2(name = "znesek")
    private BigDecimal znesek;
    @a_2(name = "tax_type")
    private Integer taxType;

    /**
     * Lombok's generated equals calls this on the other object, so equality holds only between
     * PovzetekDavkov instances, and every field, including id, takes part.
     */
    public boolean canEqual(Object o) {
        return o instanceof PovzetekDavkov;
    }
}
