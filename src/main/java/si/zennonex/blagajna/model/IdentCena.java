/*
 * Serializable data holder for one ident_cena row, with Lombok accessors and no other behaviour.
 * Unlike the other classes here, id carries its own @Column mapping.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Table(name = "ident_cena")
@Getter
@Setter
public class IdentCena implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "id")
    private Integer id;
    @Column(name = "fk_ident_id")
    private Integer fkIdentId;
    @Column(name = "fk_popust_id")
    private Integer fkPopustId;
    @Column(name = "aktiven")
    private Integer aktiven;
    @Column(name = "velja_od")
    private Date veljaOd;
    @Column(name = "sif_tip_cene_id")
    private Integer sifTipCeneId;
    @Column(name = "velja_do")
    private Date veljaDo;
    /**
     * cenaBrezDdv and cena are separate BigDecimal fields; nothing in this class derives one from
     * the other, so callers must keep them consistent.
     */
    @Column(name = "cena_brez_ddv")
    private BigDecimal cenaBrezDdv;
    @Column(name = "cena")
    private BigDecimal cena;
    /**
     * casOd and casDo are java.sql.Time values that hold only a time of day, while veljaOd and
     * veljaDo are java.util.Date.
     */
    @Column(name = "cas_od")
    private Time casOd;
    @Column(name = "cas_do")
    private Time casDo;
    @Column(name = "se_ponavlja")
    private Integer sePonavlja;
    /**
     * There is one Integer field for each name from pon to ned, seven in all, each with its own
     * column; each is null until set.
     */
    @Column(name = "pon")
    private Integer pon;
    @Column(name = "tor")
    private Integer tor;
    @Column(name = "sre")
    private Integer sre;
    @Column(name = "cet")
    private Integer cet;
    @Column(name = "pet")
    private Integer pet;
    @Column(name = "sob")
    private Integer sob;
    @Column(name = "ned")
    private Integer ned;
    @Column(name = "date_kre")
    private Timestamp dateKre;
    @Column(name = "user_kre")
    private Integer userKre;
}
