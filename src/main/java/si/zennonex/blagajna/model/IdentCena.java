package si.zennonex.blagajna.model;

import H5.a_2;
import H5.c_2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@c_2(name = "ident_cena")
@Getter
@Setter
public class IdentCena implements Serializable {

    private static final long serialVersionUID = 1L;

    @a_2(name = "id")
    private Integer id;
    @a_2(name = "fk_ident_id")
    private Integer fkIdentId;
    @a_2(name = "fk_popust_id")
    private Integer fkPopustId;
    @a_2(name = "aktiven")
    private Integer aktiven;
    @a_2(name = "velja_od")
    private Date veljaOd;
    @a_2(name = "sif_tip_cene_id")
    private Integer sifTipCeneId;
    @a_2(name = "velja_do")
    private Date veljaDo;
    /**
     * cenaBrezDdv and cena are stored separately and nothing in this class keeps them consistent,
     * so update both together.
     */
    @a_2(name = "cena_brez_ddv")
    private BigDecimal cenaBrezDdv;
    @a_2(name = "cena")
    private BigDecimal cena;
    /**
     * casOd and casDo are java.sql.Time and hold only a time of day, while veljaOd and veljaDo
     * hold dates.
     */
    @a_2(name = "cas_od")
    private Time casOd;
    @a_2(name = "cas_do")
    private Time casDo;
    @a_2(name = "se_ponavlja")
    private Integer sePonavlja;
    @a_2(name = "pon")
    private Integer pon;
    @a_2(name = "tor")
    private Integer tor;
    @a_2(name = "sre")
    private Integer sre;
    @a_2(name = "cet")
    private Integer cet;
    @a_2(name = "pet")
    private Integer pet;
    @a_2(name = "sob")
    private Integer sob;
    @a_2(name = "ned")
    private Integer ned;
    @a_2(name = "date_kre")
    private Timestamp dateKre;
    @a_2(name = "user_kre")
    private Integer userKre;
}
