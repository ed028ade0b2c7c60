/*
 * Identifies one invoice by three strings: BusinessPremiseID, ElectronicDeviceID and
 * InvoiceNumber. Jackson binds each through the annotated field and setter, and Invoice nests this
 * object under InvoiceIdentifier.
 */
package zennonex.si.spletsispos.furs.json.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

public class InvoiceIdentifier {
	@JsonProperty("BusinessPremiseID")
	private String businessPremiseID;
	@JsonProperty("ElectronicDeviceID")
	private String electronicDeviceID;
	/**
	 * InvoiceNumber is kept as a String, so leading zeros and any non-digit characters pass
	 * through unchanged.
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
