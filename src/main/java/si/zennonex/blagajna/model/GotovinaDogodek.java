/*
 * Serializable data holder for one gotovina_dogodek row. Lombok @Getter and @Setter add accessors
 * only, so equals and hashCode stay identity-based.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import lombok.Getter;
import lombok.Setter;

@Table(name = "gotovina_dogodek")
@Getter
@Setter
public class GotovinaDogodek implements Serializable{
    private static final long serialVersionUID = 1L;

    private Integer id;
    @Column(name = "fk_dnevne_izmene_id")
    private Integer fkDnevneIzmeneId;
    @Column(name = "fk_sif_vrsta_gotovina_dog")
    private Integer fkSifVrstaGotovinaDog;
    /**
     * znesek is a BigDecimal, so it keeps exact decimal digits rather than binary floating point.
     */
    @Column(name = "znesek")
    private BigDecimal znesek;
    @Column(name = "opomba")
    private String opomba;
    @Column(name = "date_kre")
    private Timestamp dateKre;
    @Column(name = "user_kre")
    private Integer userKre;
}
