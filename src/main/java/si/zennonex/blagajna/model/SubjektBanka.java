/*
 * Serializable row linking a subject id to a bank id with an IBAN string, with Lombok generating
 * only getters and setters.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

/**
 * No equals or hashCode is generated, so two instances with equal fields still compare unequal.
 */
@Getter
@Setter
@Table(name = "subjekt_banka")
public class SubjektBanka  implements Serializable {

	private static final long serialVersionUID = 1L;

    private Integer id;
	
    @Column(name = "fk_subjekt_id")
    private Integer fkSubjektId;
    
    @Column(name = "fk_banka_id")
    private Integer fkBankaId;

    @Column(name = "banka_iban")
    private String bankaIban;

}
