package si.zennonex.blagajna.model;

import H5.a_2;
import H5.c_2;

import java.sql.Timestamp;
import java.util.Date;

import lombok.Data;

@c_2(name = "furs_poslovni_prostor")
@Data
public class FursPoslovniProstor {

    private static final long serialVersionUID = 1L;

    private Integer id;
    @a_2(name = "oznaka")
    private String oznaka;
    /**
     * This flag, jeZaprt and the status fields are Integer, so they can be null and must be
     * checked before unboxing.
     */
    @a_2(name = "je_mobilni")
    private Integer jeMobilni;
    @a_2(name = "naslov_ulica")
    private String naslovUlica;
    @a_2(name = "naslov_hs")
    private String naslovHs;
    @a_2(name = "naslov_hsd")
    private String naslovHsd;
    @a_2(name = "naslov_naselje")
    private String naslovNaselje;
    @a_2(name = "naslov_posta")
    private String naslovPosta;
    @a_2(name = "naslov_postna_st")
    private String naslovPostnaSt;
    @a_2(name = "velja_do")
    private Date veljaDo;
    @a_2(name = "velja_od")
    private Date veljaOd;
    @a_2(name = "je_zaprt")
    private Integer jeZaprt;
    @a_2(name = "st_katasterske_obcine")
    private Integer stKatasterskeObcine;
    @a_2(name = "st_stavbe")
    private Integer stStavbe;
    @a_2(name = "st_dela_stavbe")
    private Integer stDelaStavbe;
    @a_2(name = "tip_premicnega_prostora")
    private String tipPremicnegaProstora;
    @a_2(name = "date_kre")
    private Timestamp dateKre;
    @a_2(name = "user_kre")
    private Integer userKre;
    @a_2(name = "furs_test_status")
    private Integer fursTestStatus;
    @a_2(name = "furs_status")
    private Integer fursStatus;
}
