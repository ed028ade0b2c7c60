package si.zennonex.blagajna.model;

import H5.a_2;
import H5.c_2;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@c_2(name = "ident_modularni")
@Getter
@Setter
public class IdentModularni implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    @a_2(name = "fk_ident_id")   
    private Integer fkIdentId;
    @a_2(name = "fk_ident_modularni_id")   
    private Integer fkIdentModularniId;
    /**
     * This is a Double, unlike the BigDecimal amounts elsewhere, so results computed with it carry
     * binary rounding; it may be null.
     */
    @a_2(name = "faktor_enote")   
    private Double faktorEnote;
    
}
