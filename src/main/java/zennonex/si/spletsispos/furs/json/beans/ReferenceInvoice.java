/*
 * Jackson bean naming a referenced invoice: a nested identifier object and the issue time, each
 * mapped by annotations on both the field and the setter.
 */
package zennonex.si.spletsispos.furs.json.beans;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * An invoice that this invoice refers to (storno, technical reversal): its identifier and issue time.
 */
public class ReferenceInvoice {
	/**
	 * Written as a nested JSON object under this key.
	 */
	@JsonProperty("ReferenceInvoiceIdentifier")
	private ReferenceInvoiceIdentifier referenceInvoiceIdentifier;
	/**
	 * Written and parsed as yyyy-MM-dd'T'HH:mm:ss text in CET; the text carries no offset, so a
	 * reader must also assume CET, and milliseconds are lost.
	 */
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss", timezone = "CET")
	@JsonProperty("ReferenceInvoiceIssueDateTime")
	private Date referenceInvoiceIssueDateTime;

	public ReferenceInvoiceIdentifier getReferenceInvoiceIdentifier() {
		return referenceInvoiceIdentifier;
	}
	public Date getReferenceInvoiceIssueDateTime() {
		return referenceInvoiceIssueDateTime;
	}

	@JsonProperty("ReferenceInvoiceIdentifier")
	public void setReferenceInvoiceIdentifier(ReferenceInvoiceIdentifier referenceInvoiceIdentifier) {
		this.referenceInvoiceIdentifier = referenceInvoiceIdentifier;
	}
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss", timezone = "CET")
	@JsonProperty("ReferenceInvoiceIssueDateTime")
	public void setReferenceInvoiceIssueDateTime(Date referenceInvoiceIssueDateTime) {
		this.referenceInvoiceIssueDateTime = referenceInvoiceIssueDateTime;
	}
}
