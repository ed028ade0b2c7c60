/*
 * Plain data holder for one row of the table named in @Table. Lombok @Data generates getters,
 * setters, equals, hashCode and toString from every instance field, so two instances with equal
 * field values compare equal.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.sql.Timestamp;
import java.util.Date;

import lombok.Data;

@Table(name = "furs_poslovni_prostor")
@Data
public class FursPoslovniProstor {

    private static final long serialVersionUID = 1L;

    private Integer id;
    @Column(name = "oznaka")
    private String oznaka;
    @Column(name = "je_mobilni")
    private Integer jeMobilni;
    @Column(name = "naslov_ulica")
    private String naslovUlica;
    @Column(name = "naslov_hs")
    private String naslovHs;
    @Column(name = "naslov_hsd")
    private String naslovHsd;
    @Column(name = "naslov_naselje")
    private String naslovNaselje;
    @Column(name = "naslov_posta")
    private String naslovPosta;
    @Column(name = "naslov_postna_st")
    private String naslovPostnaSt;
    /**
     * veljaDo and veljaOd are java.util.Date values, while dateKre is a java.sql.Timestamp; the
     * class sets no defaults, so each stays null until its setter is called.
     */
    @Column(name = "velja_do")
    private Date veljaDo;
    @Column(name = "velja_od")
    private Date veljaOd;
    @Column(name = "je_zaprt")
    private Integer jeZaprt;
    @Column(name = "st_katasterske_obcine")
    private Integer stKatasterskeObcine;
    @Column(name = "st_stavbe")
    private Integer stStavbe;
    @Column(name = "st_dela_stavbe")
    private Integer stDelaStavbe;
    @Column(name = "tip_premicnega_prostora")
    private String tipPremicnegaProstora;
    @Column(name = "date_kre")
    private Timestamp dateKre;
    @Column(name = "user_kre")
    private Integer userKre;
    @Column(name = "furs_test_status")
    private Integer fursTestStatus;
    @Column(name = "furs_status")
    private Integer fursStatus;
}
