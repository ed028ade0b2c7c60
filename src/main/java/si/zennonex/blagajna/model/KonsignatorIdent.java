/*
 * Pairs a rabat with the ids in fkKonsignatorId and fkIdentId; Lombok @Data generates accessors,
 * equals, hashCode and toString over all four instance fields.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;

import lombok.Data;

@Data
@Table(name = "konsignator_ident")
public class KonsignatorIdent implements Serializable{
    private static final long serialVersionUID = 1L;

    private Integer id;
    
    @Column(name = "rabat")
    private Double rabat;
    
    @Column(name = "fk_konsignator_id")
    private Integer fkKonsignatorId;
    
    @Column(name = "fk_ident_id")
    private Integer fkIdentId;
}
