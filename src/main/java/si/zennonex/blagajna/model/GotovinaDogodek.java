package si.zennonex.blagajna.model;

import H5.a_2;
import H5.c_2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import lombok.Getter;
import lombok.Setter;

/**
 * Equality is by identity, because only accessors are generated. The fixed serialVersionUID keeps
 * older serialized forms readable after field changes, with missing fields read as null.
 */
@c_2(name = "gotovina_dogodek")
@Getter
@Setter
public class GotovinaDogodek implements Serializable{
    private static final long serialVersionUID = 1L;

    private Integer id;
    @a_2(name = "fk_dnevne_izmene_id")
    private Integer fkDnevneIzmeneId;
    @a_2(name = "fk_sif_vrsta_gotovina_dog")
    private Integer fkSifVrstaGotovinaDog;
    @a_2(name = "znesek")
    private BigDecimal znesek;
    @a_2(name = "opomba")
    private String opomba;
    @a_2(name = "date_kre")
    private Timestamp dateKre;
    @a_2(name = "user_kre")
    private Integer userKre;
}
