/*
 * Serializable data holder for one ident_modularni row, pairing two ident ids with a factor.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Table(name = "ident_modularni")
@Getter
@Setter
public class IdentModularni implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    @Column(name = "fk_ident_id")   
    private Integer fkIdentId;
    @Column(name = "fk_ident_modularni_id")   
    private Integer fkIdentModularniId;
    /**
     * faktorEnote is a Double, unlike the BigDecimal amounts elsewhere, so it holds binary
     * floating-point values.
     */
    @Column(name = "faktor_enote")   
    private Double faktorEnote;
    
}
