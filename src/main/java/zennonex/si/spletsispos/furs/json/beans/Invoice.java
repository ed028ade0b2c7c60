/*
 * Holds the Invoice JSON object, which sits inside InvoiceRequest. Amounts are BigDecimal and tax
 * numbers are Integer. It nests an InvoiceIdentifier, an issue time, and arrays of
 * ReferenceInvoice and TaxesPerSeller entries. Jackson fills it through the annotated setters,
 * each of which repeats its field's JSON name, while the getters return each value exactly as
 * stored. Any member the JSON omits stays null, including the Boolean flags, which have no false
 * default.
 */
package zennonex.si.spletsispos.furs.json.beans;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.Date;

public class Invoice {
	/**
	 * The JSON name sits on this capitalised field and on its setter, so the key "ReturnsAmount"
	 * never depends on how the field is spelled.
	 */
	@JsonProperty("ReturnsAmount")
	private BigDecimal ReturnsAmount;
	@JsonProperty("SubsequentSubmit")
	private Boolean SubsequentSubmit;
	@JsonProperty("CustomerVATNumber")
	private String customerVATNumber;
	/**
	 * TaxNumber binds to davcnaStevilka as an Integer, so the value must fit in a Java int, at
	 * most 2147483647.
	 */
	@JsonProperty("TaxNumber")
	private Integer davcnaStevilka;
	@JsonProperty("ForeignOperator")
	private Boolean foreignOperator;
	/**
	 * BigDecimal keeps the exact digits and scale of each amount, avoiding the rounding that
	 * double would add.
	 */
	@JsonProperty("InvoiceAmount")
	private BigDecimal invoiceAmount;
	@JsonProperty("InvoiceIdentifier")
	private InvoiceIdentifier invoiceIdentifier;
	/**
	 * Written as text in CET with no offset and only to the second. Milliseconds in the Date are
	 * dropped, so a value read back can differ from the original by up to 999 ms.
	 */
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss", timezone = "CET")
	@JsonProperty("IssueDateTime")
	private Date issueDateTime;
	@JsonProperty("NumberingStructure")
	private String numberingStructure;
	@JsonProperty("OperatorTaxNumber")
	private Integer operatorTaxNumber;
	@JsonProperty("PaymentAmount")
	private BigDecimal paymentAmount;
	@JsonProperty("ProtectedID")
	private String protectedID;
	/**
	 * These arrays stay null when the JSON omits them. The getters hand out the stored array
	 * itself, so changing its elements changes this Invoice.
	 */
	@JsonProperty("ReferenceInvoice")
	private ReferenceInvoice[] referenceInvoice;
	@JsonProperty("SpecialNotes")
	private String specialNotes;
	@JsonProperty("TaxesPerSeller")
	private TaxesPerSeller[] taxesPerSeller;
	
	public String getCustomerVATNumber() {
		return customerVATNumber;
	}
	public Integer getDavcnaStevilka() {
		return davcnaStevilka;
	}
	public Boolean getForeignOperator() {
		return foreignOperator;
	}
	public BigDecimal getInvoiceAmount() {
		return invoiceAmount;
	}
	public InvoiceIdentifier getInvoiceIdentifier() {
		return invoiceIdentifier;
	}
	public Date getIssueDateTime() {
		return issueDateTime;
	}
	public String getNumberingStructure() {
		return numberingStructure;
	}
	public Integer getOperatorTaxNumber() {
		return operatorTaxNumber;
	}
	public BigDecimal getPaymentAmount() {
		return paymentAmount;
	}
	public String getProtectedID() {
		return protectedID;
	}
	public ReferenceInvoice[] getReferenceInvoice() {
		return referenceInvoice;
	}
	public BigDecimal getReturnsAmount() {
		return ReturnsAmount;
	}
	public String getSpecialNotes() {
		return specialNotes;
	}
	public Boolean getSubsequentSubmit() {
		return SubsequentSubmit;
	}
	public TaxesPerSeller[] getTaxesPerSeller() {
		return taxesPerSeller;
	}
	
	@JsonProperty("CustomerVATNumber")
	public void setCustomerVATNumber(String customerVATNumber) {
		this.customerVATNumber = customerVATNumber;
	}
	@JsonProperty("TaxNumber")
	public void setDavcnaStevilka(Integer davcnaStevilka) {
		this.davcnaStevilka = davcnaStevilka;
	}
	@JsonProperty("ForeignOperator")
	public void setForeignOperator(Boolean foreignOperator) {
		this.foreignOperator = foreignOperator;
	}
	@JsonProperty("InvoiceAmount")
	public void setInvoiceAmount(BigDecimal invoiceAmount) {
		this.invoiceAmount = invoiceAmount;
	}
	@JsonProperty("InvoiceIdentifier")
	public void setInvoiceIdentifier(InvoiceIdentifier invoiceIdentifier) {
		this.invoiceIdentifier = invoiceIdentifier;
	}
	/**
	 * Repeats the field's pattern and zone so that parsing through the setter reads the same text
	 * the field writes.
	 */
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss", timezone = "CET")
	@JsonProperty("IssueDateTime")
	public void setIssueDateTime(Date issueDateTime) {
		this.issueDateTime = issueDateTime;
	}
	@JsonProperty("NumberingStructure")
	public void setNumberingStructure(String numberingStructure) {
		this.numberingStructure = numberingStructure;
	}
	@JsonProperty("OperatorTaxNumber")
	public void setOperatorTaxNumber(Integer operatorTaxNumber) {
		this.operatorTaxNumber = operatorTaxNumber;
	}
	@JsonProperty("PaymentAmount")
	public void setPaymentAmount(BigDecimal paymentAmount) {
		this.paymentAmount = paymentAmount;
	}
	@JsonProperty("ProtectedID")
	public void setProtectedID(String protectedID) {
		this.protectedID = protectedID;
	}
	@JsonProperty("ReferenceInvoice")
	public void setReferenceInvoice(ReferenceInvoice[] referenceInvoice) {
		this.referenceInvoice = referenceInvoice;
	}
	/**
	 * Assigns the capitalised field directly; SubsequentSubmit below works the same way.
	 */
	@JsonProperty("ReturnsAmount")
	public void setReturnsAmount(BigDecimal returnsAmount) {
		ReturnsAmount = returnsAmount;
	}
	@JsonProperty("SpecialNotes")
	public void setSpecialNotes(String specialNotes) {
		this.specialNotes = specialNotes;
	}
	@JsonProperty("SubsequentSubmit")
	public void setSubsequentSubmit(Boolean subsequentSubmit) {
		SubsequentSubmit = subsequentSubmit;
	}
	@JsonProperty("TaxesPerSeller")
	public void setTaxesPerSeller(TaxesPerSeller[] taxesPerSeller) {
		this.taxesPerSeller = taxesPerSeller;
	}
}
