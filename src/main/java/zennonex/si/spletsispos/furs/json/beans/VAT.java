/*
 * One VAT entry with a rate, a taxable amount and a tax amount, each a BigDecimal. Nothing in this
 * class checks that the tax amount matches the rate applied to the taxable amount.
 */
package zennonex.si.spletsispos.furs.json.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class VAT {
	@JsonProperty("TaxAmount")
	private BigDecimal taxAmount;
	/**
	 * Held as BigDecimal, so a rate such as 9.5 keeps its exact scale when read and written.
	 */
	@JsonProperty("TaxRate")
	private BigDecimal taxRate;
	@JsonProperty("TaxableAmount")
	private BigDecimal taxableAmount;
	
	public BigDecimal getTaxAmount() {
		return taxAmount;
	}
	public BigDecimal getTaxRate() {
		return taxRate;
	}
	public BigDecimal getTaxableAmount() {
		return taxableAmount;
	}
	
	@JsonProperty("TaxAmount")
	public void setTaxAmount(BigDecimal taxAmount) {
		this.taxAmount = taxAmount;
	}
	@JsonProperty("TaxRate")
	public void setTaxRate(BigDecimal taxRate) {
		this.taxRate = taxRate;
	}
	@JsonProperty("TaxableAmount")
	public void setTaxableAmount(BigDecimal taxableAmount) {
		this.taxableAmount = taxableAmount;
	}
}
