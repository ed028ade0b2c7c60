/*
 * Holds one daily close record: the receipt range, the sale total, per-payment and per-category
 * sums, the opening and closing cash balances, the transaction count and who closed it and when.
 * Each field carries a snake_case column name under the dnevni_zakljucek table. Lombok generates
 * the accessors and toString, plus equals and hashCode over every field.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Equality and hash cover all mutable fields, so changing a field after using the object as a hash
 * key makes it unfindable.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString

@Table(name = "dnevni_zakljucek")
public class DnevniZakljucek implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Unlike the other fields, id and datum carry no column annotation.
     */
    private Integer id;

    @Column(name = "client_id")
    private Integer clientId;

    private Date datum;

    @Column(name = "fk_furs_elek_naprava_id")
    private Integer fkFursElekNapravaId;

    @Column(name = "racun_do")
    private String racunDo;

    @Column(name = "racun_od")
    private String racunOd;

    @Column(name = "server_id")
    private Integer serverId;

    /**
     * Lombok's equals compares BigDecimal with equals, which also checks scale, so records holding
     * 1.0 and 1.00 are not equal.
     */
    @Column(name = "znesek_prodaje")
    private BigDecimal znesekProdaje;

    @Column(name = "user_kre")
    private Integer userKre;

    @Column(name = "date_kre")
    private Timestamp dateKre;

    @Column(name = "sum_gotovina")
    private BigDecimal sumGotovina;

    @Column(name = "sum_ttr")
    private BigDecimal sumTtr;

    @Column(name = "sum_kartica")
    private BigDecimal sumKartica;

    @Column(name = "sum_artikel")
    private BigDecimal sumArtikel;

    @Column(name = "sum_storitev")
    private BigDecimal sumStoritev;

    @Column(name = "sum_hrana")
    private BigDecimal sumHrana;

    @Column(name = "sum_cigareti")
    private BigDecimal sumCigareti;

    @Column(name = "sum_delo")
    private BigDecimal sumDelo;

    @Column(name = "koncno_stanje_blagajne")
    private BigDecimal koncnoStanjeBlagajne;

    @Column(name = "stevilo_transakcij")
    private Integer steviloTransakcij;

    @Column(name = "popust")
    private BigDecimal popust;

    @Column(name = "zacetno_stanje_blagajne")
    private BigDecimal zacetnoStanjeBlagajne;

    @Column(name = "konec_ts")
    private Timestamp konecTs;

    @Column(name = "konec_user_id")
    private Integer konecUserId;
    
}
