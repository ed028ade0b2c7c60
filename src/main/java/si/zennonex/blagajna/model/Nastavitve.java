package si.zennonex.blagajna.model;

import H5.a_2;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString over every field below, so a new field
 * changes equality at once.
 */
@Data
public class Nastavitve implements Serializable {
    /**
     * Changing this breaks reading instances serialized before.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;
    @a_2(name = "ddv_zavezanec")
    private Integer ddvZavezanec;
    @a_2(name = "st_decimalk_neto_cena")
    private Integer stDecimalkNetoCena;
    @a_2(name = "st_decimalk_za_racunanje")
    private Integer stDecimalkZaRacunanje;
    @a_2(name = "format_zap_st_racuna")
    private Integer formatZapStRacuna;
    @a_2(name = "pod_naziv")
    private String podNaziv;
    @a_2(name = "pod_naslov")
    private String podNaslov;
    @a_2(name = "pod_posta")
    private String podPosta;
    @a_2(name = "pod_tel")
    private String podTel;
    @a_2(name = "pod_faks")
    private String podFaks;
    @a_2(name = "pod_trr")
    private String podTrr;
    @a_2(name = "pod_ds")
    private String podDs;
    @a_2(name = "pod_ms")
    private String podMs;
    @a_2(name = "paket")
    private Integer paket;
    /**
     * Lombok compares and hashes arrays by content, and toString prints every byte.
     */
    @a_2(name = "a4_logo")
    private byte[] a4Logo;
    @a_2(name = "pos_logo")
    private byte[] posLogo;
    @a_2(name = "pod_zig")
    private byte[] podZig;
    @a_2(name = "pos_glava")
    private String posGlava;
    @a_2(name = "pos_noga")
    private String posNoga;
    @a_2(name = "pe_info")
    private String peInfo;
    @a_2(name = "prms_dovoli_storno")
    private Integer prmsDovoliStorno;
    @a_2(name = "prms_dovoli_pogled_x")
    private Integer prmsDovoliPogledX;
    @a_2(name = "verzija")
    private String verzija;
    /**
     * BigDecimal.equals compares scale too, so 1.0 and 1.00 make two instances unequal.
     */
    @a_2(name = "gotovina_max_znesek")
    private BigDecimal gotovinaMaxZnesek;
    @a_2(name = "gotovina_max_podjetje")
    private BigDecimal gotovinaMaxPodjetje;
    @a_2(name = "max_invoice_discount_percentage")
    private BigDecimal maxInvoiceDiscountPercentage;
    @a_2(name = "st_dni_rok_placila_trr")
    private Integer stDniRokPlacilaTrr;
    @a_2(name = "is_cash_based_vat")
    private Integer isCashBasedVAT;
    @a_2(name = "multiple_cash_register_devices_in_use")
    private Integer multipleCashRegisterDevicesInUse;
    @a_2(name = "business_premise_name")
    private String businessPremiseName;
    @a_2(name = "is_default_business_premise")
    private Integer isDefaultBusinessPremise;
    @a_2(name = "business_premise_street_address")
    private String businessPremiseStreetAddress;
    @a_2(name = "business_premise_postal_code_and_city")
    private String businessPremisePostalCodeAndCity;

    /**
     * Declared here, so Lombok uses this instead of generating its own; generated equals calls it
     * on the other object.
     */
    public boolean canEqual(Object o) {
        return o instanceof Nastavitve;
    }
}
