/*
 * Holds one invoice line as a mutable bean. Lombok's @Data generates getters, setters, equals,
 * hashCode and toString over every field. The annotations tie the class to the postavka_racuna
 * table and most fields to snake_case column names. Money amounts are BigDecimal, while the
 * quantity and the two percentages are Double.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import lombok.Data;

/**
 *
 * @brief Razred za postavko računa
 */
@Data
@Table(name = "postavka_racuna")
public class PostavkaRacuna implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable; changing it makes older streams fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;
    private BigDecimal cena;
    @Column(name = "ddv_odstotek")
    private Double ddvOdstotek;
    @Column(name = "ddv_osnova")
    private BigDecimal ddvOsnova;
    @Column(name = "ddv_znesek")
    private BigDecimal ddvZnesek;
    private String em;
    @Column(name = "fk_ident_id")
    private Integer fkIdentId;
    @Column(name = "fk_narocnik_id")
    private Integer fkNarocnikId;
    @Column(name = "fk_prejemnik_id")
    private Integer fkPrejemnikId;
    @Column(name = "status")
    private Integer status;
    @Column(name = "fk_racun_id")
    private Integer fkRacunId;
    private Double kolicina;
    @Column(name = "koncni_znesek")
    private BigDecimal koncniZnesek;
    @Column(name = "obdobje")
    private String obdobje;
    @Column(name = "dodaten_opis")
    private String dodatenOpis;
    @Column(name = "ident_opis")
    private String identOpis;
    @Column(name = "popust_odstotek")
    private Double popustOdstotek;
    @Column(name = "popust_znesek")
    private BigDecimal popustZnesek;
    @Column(name = "sifra")
    private String sifra;
    @Column(name = "stevilka_vrstice")
    private Integer stevilkaVrstice;
    @Column(name = "cena_s_popustom")
    private BigDecimal cenaSPopustom;
    @Column(name = "fk_popust_id")
    private Integer fkPopustId;
    @Column(name = "ref_dokument")
    private String refDokument;
    /**
     * Timestamp keeps both the date and the time of the referenced document.
     */
    @Column(name = "ref_dokument_datum")
    private Timestamp refDokumentDatum;
    @Column(name = "vat_rate_id")
    private Integer vatRateId;
    @Column(name = "vat_transaction_type_id")
    private Integer vatTransactionTypeId;
    @Column(name = "net_price")
    private BigDecimal netPrice;
    @Column(name = "return_fee_for_packaging_price")
    private BigDecimal returnFeeForPackagingPrice;
    @Column(name = "consumption_tax_rate")
    private BigDecimal consumptionTaxRate;
    @Column(name = "consumption_tax_amount")
    private BigDecimal consumptionTaxAmount;
    @Column(name = "mpc_price")
    private BigDecimal mpcPrice;
    @Column(name = "consumption_tax_basic")
    private BigDecimal consumptionTaxBasic;
    @Column(name = "order_printed")
    private Integer orderPrinted;
    @Column(name = "classification_code")
    private String classificationCode;
}
