/*
 * Holds a flat set of values as a Lombok @Data bean, so getters, setters, equals, hashCode and
 * toString are generated from the fields below. Every field except id carries a @Column name in
 * snake_case, and the hand-written canEqual takes part in the generated equals.
 */
package si.zennonex.blagajna.model;

import H5.Column;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
public class Nastavitve implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after recompiling, as long as field changes
     * remain compatible.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;
    @Column(name = "ddv_zavezanec")
    private Integer ddvZavezanec;
    @Column(name = "st_decimalk_neto_cena")
    private Integer stDecimalkNetoCena;
    @Column(name = "st_decimalk_za_racunanje")
    private Integer stDecimalkZaRacunanje;
    @Column(name = "format_zap_st_racuna")
    private Integer formatZapStRacuna;
    @Column(name = "pod_naziv")
    private String podNaziv;
    @Column(name = "pod_naslov")
    private String podNaslov;
    @Column(name = "pod_posta")
    private String podPosta;
    @Column(name = "pod_tel")
    private String podTel;
    @Column(name = "pod_faks")
    private String podFaks;
    @Column(name = "pod_trr")
    private String podTrr;
    @Column(name = "pod_ds")
    private String podDs;
    @Column(name = "pod_ms")
    private String podMs;
    @Column(name = "paket")
    private Integer paket;
    /**
     * Lombok's generated equals and hashCode compare byte arrays by content through Arrays, so two
     * logos with the same bytes count as equal.
     */
    @Column(name = "a4_logo")
    private byte[] a4Logo;
    @Column(name = "pos_logo")
    private byte[] posLogo;
    @Column(name = "pod_zig")
    private byte[] podZig;
    @Column(name = "pos_glava")
    private String posGlava;
    @Column(name = "pos_noga")
    private String posNoga;
    @Column(name = "pe_info")
    private String peInfo;
    @Column(name = "prms_dovoli_storno")
    private Integer prmsDovoliStorno;
    @Column(name = "prms_dovoli_pogled_x")
    private Integer prmsDovoliPogledX;
    @Column(name = "verzija")
    private String verzija;
    /**
     * Lombok compares BigDecimal fields with BigDecimal.equals, which includes scale: 100.0 and
     * 100.00 make two instances unequal.
     */
    @Column(name = "gotovina_max_znesek")
    private BigDecimal gotovinaMaxZnesek;
    @Column(name = "gotovina_max_podjetje")
    private BigDecimal gotovinaMaxPodjetje;
    @Column(name = "max_invoice_discount_percentage")
    private BigDecimal maxInvoiceDiscountPercentage;
    @Column(name = "st_dni_rok_placila_trr")
    private Integer stDniRokPlacilaTrr;
    @Column(name = "is_cash_based_vat")
    private Integer isCashBasedVAT;
    @Column(name = "multiple_cash_register_devices_in_use")
    private Integer multipleCashRegisterDevicesInUse;
    @Column(name = "business_premise_name")
    private String businessPremiseName;
    @Column(name = "is_default_business_premise")
    private Integer isDefaultBusinessPremise;
    @Column(name = "business_premise_street_address")
    private String businessPremiseStreetAddress;
    @Column(name = "business_premise_postal_code_and_city")
    private String businessPremisePostalCodeAndCity;

    /**
     * The generated equals calls other.canEqual(this), and Lombok keeps this declared method
     * instead of generating one. Subclasses pass the instanceof test unless they override it.
     */
    public boolean canEqual(Object o) {
        return o instanceof Nastavitve;
    }
}
