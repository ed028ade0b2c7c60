/*
 * Maps an Address JSON object to six strings. Each JSON key is set by an annotation on the field
 * and on its setter, and RealEstateBP nests this object under Address.
 */
package zennonex.si.spletsispos.furs.json.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Naslov {
	@JsonProperty("HouseNumberAdditional")
	private String dodatekHisniStevilki;
	@JsonProperty("HouseNumber")
	private String hisnaStevilka;
	/**
	 * The Java names do not match the JSON keys: Community binds to naselje and City binds to
	 * posta. When renaming, keep each field's annotation and its setter's annotation the same.
	 */
	@JsonProperty("Community")
	private String naselje;
	@JsonProperty("City")
	private String posta;
	/**
	 * PostalCode and HouseNumber are strings, so leading zeros and letters are kept. An extra part
	 * of the house number goes in HouseNumberAdditional.
	 */
	@JsonProperty("PostalCode")
	private String postnaStevilka;
	@JsonProperty("Street")
	private String ulica;
	
	public String getDodatekHisniStevilki() {
		return dodatekHisniStevilki;
	}
	public String getHisnaStevilka() {
		return hisnaStevilka;
	}
	public String getNaselje() {
		return naselje;
	}
	public String getPosta() {
		return posta;
	}
	public String getPostnaStevilka() {
		return postnaStevilka;
	}
	public String getUlica() {
		return ulica;
	}
	
	@JsonProperty("HouseNumberAdditional")
	public void setDodatekHisniStevilki(String dodatekHisniStevilki) {
		this.dodatekHisniStevilki = dodatekHisniStevilki;
	}
	@JsonProperty("HouseNumber")
	public void setHisnaStevilka(String hisnaStevilka) {
		this.hisnaStevilka = hisnaStevilka;
	}
	@JsonProperty("Community")
	public void setNaselje(String naselje) {
		this.naselje = naselje;
	}
	@JsonProperty("City")
	public void setPosta(String posta) {
		this.posta = posta;
	}
	@JsonProperty("PostalCode")
	public void setPostnaStevilka(String postnaStevilka) {
		this.postnaStevilka = postnaStevilka;
	}
	@JsonProperty("Street")
	public void setUlica(String ulica) {
		this.ulica = ulica;
	}
}
