package si.zennonex.blagajna.model;

import H5.a_2;
import H5.c_2;

import java.io.Serializable;

import lombok.Data;

@Data
@c_2(name = "sif_vrsta_placila")
public class SifVrstaPlacila implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	
	@a_2(name = "selector")
	private String selector;
	
	@a_2(name = "description")
	private String description;
	
	@a_2(name = "is_for_credit_card_terminal")
	private Integer isForCreditCardTerminal;
	
	@a_2(name = "status")
	private Integer status;
	
	/**
	 * Lombok names this getter getIsForB2BeInvoice, because the is-prefix rule applies only to
	 * primitive boolean fields.
	 */
	@a_2(name = "is_for_b2b_einvoice")
	private Integer isForB2BeInvoice;
}
