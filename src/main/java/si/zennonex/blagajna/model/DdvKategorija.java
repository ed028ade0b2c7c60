/*
 * Holds one row of the ddv_kategorija VAT category table as a serializable bean; Lombok's @Data
 * generates its accessors, equals, hashCode and toString from the fields below.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Table(name = "ddv_kategorija")
public @Data class DdvKategorija implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    /**
     * Kept as a binary Double, so the rate can carry floating-point rounding.
     */
    @Column(name = "ddv_odstotek")
    private Double ddvOdstotek;

    @Column(name = "ddv_oznaka")
    private String ddvOznaka;

    @Column(name = "vat_rate_id")
    private Integer vatRateId;

    @Column(name = "vat_transaction_type_id")
    private Integer vatTransactionTypeId;

    private String opis;

    @Column(name = "velja_do")
    private Date veljaDo;

    @Column(name = "velja_od")
    private Date veljaOd;
}
