/*
 * Holds one sif_vrsta_placila row; Lombok's @Data generates its accessors, equals, hashCode and
 * toString. The last three fields are Integer, not boolean, so each may hold null or any number.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;

import lombok.Data;

@Data
@Table(name = "sif_vrsta_placila")
public class SifVrstaPlacila implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	
	@Column(name = "selector")
	private String selector;
	
	@Column(name = "description")
	private String description;
	
	@Column(name = "is_for_credit_card_terminal")
	private Integer isForCreditCardTerminal;
	
	@Column(name = "status")
	private Integer status;
	
	/**
	 * Lombok builds the accessor names from this spelling, giving getIsForB2BeInvoice and
	 * setIsForB2BeInvoice.
	 */
	@Column(name = "is_for_b2b_einvoice")
	private Integer isForB2BeInvoice;
}
