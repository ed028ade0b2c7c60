/*
 * Holds one delno_placilo row, a payment part tied by foreign-key ids to a payment type, a receipt
 * and a card transaction; Lombok @Data generates its accessors and equality.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Table(name = "delno_placilo")
public @Data class DelnoPlacilo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	@Column(name = "fk_vrsta_placila_id")
	private Integer fkVrstaPlacilaId;

	/**
	 * BigDecimal keeps exact decimal digits, but the generated equals is scale-sensitive, so 1.0
	 * and 1.00 differ.
	 */
	@Column(name = "znesek")
	private BigDecimal znesek;

	@Column(name = "opomba")
	private String opomba;

	@Column(name = "fk_racun_id")
	private Integer fkRacunId;

	@Column(name = "odstotek")
	private Double odstotek;

	@Column(name = "status_placila")
	private Integer statusPlacila;
	
	@Column(name = "fk_card_transaction_id")
	private Integer fkCardTransactionId;
	
	@Column(name = "method_of_payment")
	private String methodOfPayment;
	
	@Column(name = "gotovina_prejeta")
	private BigDecimal gotovinaPrejeta;
	
	@Column(name = "gotovina_vrnjena")
	private BigDecimal gotovinaVrnjena;
	
}
