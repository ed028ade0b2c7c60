/*
 * Holds the BusinessPremise JSON object carried by BusinessPremiseRequest. It includes a premise
 * ID, a tax number, a BPIdentifier describing the premise, an array of SoftwareSupplier entries, a
 * closing tag, notes and a validity time. Jackson binds every member through the annotated field
 * and the same-named annotated setter.
 */
package zennonex.si.spletsispos.furs.json.beans;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class PoslovniProstor {
	@JsonProperty("BPIdentifier")
	private BPIdentifier bpIdentifier;
	@JsonProperty("ClosingTag")
	private String closingTag;
	@JsonProperty("TaxNumber")
	private Integer davcnaStevilka;
	/**
	 * The JSON keys come only from the annotations: SpecialNotes binds to ostalo and
	 * BusinessPremiseID binds to oznakaPoslovnegaProstora.
	 */
	@JsonProperty("SpecialNotes")
	private String ostalo;
	@JsonProperty("BusinessPremiseID")
	private String oznakaPoslovnegaProstora;
	/**
	 * Stays null when absent; the getter returns the stored array itself rather than a copy.
	 */
	@JsonProperty("SoftwareSupplier")
	private SoftwareSupplier[] softwareSupplier;
	/**
	 * Written in CET, to the second, with no offset, so any milliseconds are lost. The setter
	 * carries the same format for parsing.
	 */
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss", timezone = "CET")
	@JsonProperty("ValidityDate")
	private Date validityDate;
	
	public BPIdentifier getBpIdentifier() {
		return bpIdentifier;
	}
	public String getClosingTag() {
		return closingTag;
	}
	public Integer getDavcnaStevilka() {
		return davcnaStevilka;
	}
	public String getOstalo() {
		return ostalo;
	}
	public String getOznakaPoslovnegaProstora() {
		return oznakaPoslovnegaProstora;
	}
	public SoftwareSupplier[] getSoftwareSupplier() {
		return softwareSupplier;
	}
	public Date getValidityDate() {
		return validityDate;
	}
	
	@JsonProperty("BPIdentifier")
	public void setBpIdentifier(BPIdentifier bpIdentifier) {
		this.bpIdentifier = bpIdentifier;
	}
	@JsonProperty("ClosingTag")
	public void setClosingTag(String closingTag) {
		this.closingTag = closingTag;
	}
	@JsonProperty("TaxNumber")
	public void setDavcnaStevilka(Integer davcnaStevilka) {
		this.davcnaStevilka = davcnaStevilka;
	}
	@JsonProperty("SpecialNotes")
	public void setOstalo(String ostalo) {
		this.ostalo = ostalo;
	}
	@JsonProperty("BusinessPremiseID")
	public void setOznakaPoslovnegaProstora(String oznakaPoslovnegaProstora) {
		this.oznakaPoslovnegaProstora = oznakaPoslovnegaProstora;
	}
	@JsonProperty("SoftwareSupplier")
	public void setSoftwareSupplier(SoftwareSupplier[] softwareSupplier) {
		this.softwareSupplier = softwareSupplier;
	}
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss", timezone = "CET")
	@JsonProperty("ValidityDate")
	public void setValidityDate(Date validityDate) {
		this.validityDate = validityDate;
	}
}
