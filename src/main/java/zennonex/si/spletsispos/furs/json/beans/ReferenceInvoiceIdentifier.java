/*
 * Carries the same three string keys as InvoiceIdentifier, BusinessPremiseID, ElectronicDeviceID
 * and InvoiceNumber, with the same Jackson bindings. It is a separate type, so a change to one
 * class is not reflected in the other.
 */
package zennonex.si.spletsispos.furs.json.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ReferenceInvoiceIdentifier {
	@JsonProperty("BusinessPremiseID")
	private String businessPremiseID;
	@JsonProperty("ElectronicDeviceID")
	private String electronicDeviceID;
	/**
	 * A String, so leading zeros survive exactly as given.
	 */
	@JsonProperty("InvoiceNumber")
	private String invoiceNumber;
	
	public String getBusinessPremiseID() {
		return businessPremiseID;
	}
	public String getElectronicDeviceID() {
		return electronicDeviceID;
	}
	public String getInvoiceNumber() {
		return invoiceNumber;
	}
	
	@JsonProperty("BusinessPremiseID")
	public void setBusinessPremiseID(String businessPremiseID) {
		this.businessPremiseID = businessPremiseID;
	}
	@JsonProperty("ElectronicDeviceID")
	public void setElectronicDeviceID(String electronicDeviceID) {
		this.electronicDeviceID = electronicDeviceID;
	}
	@JsonProperty("InvoiceNumber")
	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}
}
