/*
 * Holds the tax amounts for a single seller inside an Invoice's TaxesPerSeller array. Its
 * BigDecimal totals cover exempt, non-taxable, reverse-charge, special-rule and other taxes. It
 * also has a nested FlatRateCompensation, a seller tax number and a list of VAT entries. Jackson
 * binds each member through the annotated field and the matching annotated setter, and any member
 * that is absent stays null.
 */
package zennonex.si.spletsispos.furs.json.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.List;

public class TaxesPerSeller {
	@JsonProperty("ExemptVATTaxableAmount")
	private BigDecimal exemptVATTaxableAmount;
	/**
	 * FlatRateCompensation declares three private fields with no accessors or annotations.
	 */
	@JsonProperty("FlatRateCompensation")
	private FlatRateCompensation flatRateCompensation;
	@JsonProperty("NontaxableAmount")
	private BigDecimal nontaxableAmount;
	@JsonProperty("OtherTaxesAmount")
	private BigDecimal otherTaxesAmount;
	@JsonProperty("ReverseVATTaxableAmount")
	private BigDecimal reverseVATTaxableAmount;
	/**
	 * SellerTaxNumber is a String, unlike the Integer TaxNumber fields elsewhere, so it keeps
	 * leading zeros and has no int range limit.
	 */
	@JsonProperty("SellerTaxNumber")
	private String sellerTaxNumber;
	@JsonProperty("SpecialTaxRulesAmount")
	private BigDecimal specialTaxRulesAmount;
	/**
	 * The JSON key "VAT" holds a list of VAT entries. The getter returns the stored list itself,
	 * so changes made by a caller show up here.
	 */
	@JsonProperty("VAT")
	private List<VAT> vats;
	
	public BigDecimal getExemptVATTaxableAmount() {
		return exemptVATTaxableAmount;
	}
	public FlatRateCompensation getFlatRateCompensation() {
		return flatRateCompensation;
	}
	public BigDecimal getNontaxableAmount() {
		return nontaxableAmount;
	}
	public BigDecimal getOtherTaxesAmount() {
		return otherTaxesAmount;
	}
	public BigDecimal getReverseVATTaxableAmount() {
		return reverseVATTaxableAmount;
	}
	public String getSellerTaxNumber() {
		return sellerTaxNumber;
	}
	public BigDecimal getSpecialTaxRulesAmount() {
		return specialTaxRulesAmount;
	}
	public List<VAT> getVats() {
		return vats;
	}
	
	@JsonProperty("ExemptVATTaxableAmount")
	public void setExemptVATTaxableAmount(BigDecimal exemptVATTaxableAmount) {
		this.exemptVATTaxableAmount = exemptVATTaxableAmount;
	}
	@JsonProperty("FlatRateCompensation")
	public void setFlatRateCompensation(FlatRateCompensation flatRateCompensation) {
		this.flatRateCompensation = flatRateCompensation;
	}
	@JsonProperty("NontaxableAmount")
	public void setNontaxableAmount(BigDecimal nontaxableAmount) {
		this.nontaxableAmount = nontaxableAmount;
	}
	@JsonProperty("OtherTaxesAmount")
	public void setOtherTaxesAmount(BigDecimal otherTaxesAmount) {
		this.otherTaxesAmount = otherTaxesAmount;
	}
	@JsonProperty("ReverseVATTaxableAmount")
	public void setReverseVATTaxableAmount(BigDecimal reverseVATTaxableAmount) {
		this.reverseVATTaxableAmount = reverseVATTaxableAmount;
	}
	@JsonProperty("SellerTaxNumber")
	public void setSellerTaxNumber(String sellerTaxNumber) {
		this.sellerTaxNumber = sellerTaxNumber;
	}
	@JsonProperty("SpecialTaxRulesAmount")
	public void setSpecialTaxRulesAmount(BigDecimal specialTaxRulesAmount) {
		this.specialTaxRulesAmount = specialTaxRulesAmount;
	}
	@JsonProperty("VAT")
	public void setVats(List<VAT> vats) {
		this.vats = vats;
	}
}
