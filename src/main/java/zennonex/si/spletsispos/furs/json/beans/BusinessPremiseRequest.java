/*
 * Top-level JSON body for a business premise. The Header is held as GlavaSporocila and the
 * BusinessPremise as PoslovniProstor. Each setter repeats its field's JSON name, so reading and
 * writing use the same keys.
 */
package zennonex.si.spletsispos.furs.json.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BusinessPremiseRequest {
	@JsonProperty("Header")
	private GlavaSporocila glavaSporocila;
	@JsonProperty("BusinessPremise")
	private PoslovniProstor poslovniProstor;
	
	public GlavaSporocila getGlavaSporocila() {
		return glavaSporocila;
	}
	public PoslovniProstor getPoslovniProstor() {
		return poslovniProstor;
	}
	
	@JsonProperty("Header")
	public void setGlavaSporocila(GlavaSporocila glavaSporocila) {
		this.glavaSporocila = glavaSporocila;
	}
	@JsonProperty("BusinessPremise")
	public void setPoslovniProstor(PoslovniProstor poslovniProstor) {
		this.poslovniProstor = poslovniProstor;
	}
}
