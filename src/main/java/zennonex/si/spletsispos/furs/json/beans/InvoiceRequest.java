/*
 * Top-level JSON body for an invoice: a Header held as GlavaSporocila plus one Invoice. Both keys
 * are declared on the fields and repeated on the setters.
 */
package zennonex.si.spletsispos.furs.json.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

public class InvoiceRequest {
	@JsonProperty("Header")
	private GlavaSporocila glavaSporocila;
	@JsonProperty("Invoice")
	private Invoice invoice;
	
	public GlavaSporocila getGlavaSporocila() {
		return glavaSporocila;
	}
	public Invoice getInvoice() {
		return invoice;
	}
	
	@JsonProperty("Header")
	public void setGlavaSporocila(GlavaSporocila glavaSporocila) {
		this.glavaSporocila = glavaSporocila;
	}
	@JsonProperty("Invoice")
	public void setInvoice(Invoice invoice) {
		this.invoice = invoice;
	}
}
