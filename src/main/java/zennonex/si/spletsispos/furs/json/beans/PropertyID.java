/*
 * Identifies a property by three integers, BuildingSectionNumber, CadastralNumber and
 * BuildingNumber, nested by RealEstateBP under PropertyID.
 */
package zennonex.si.spletsispos.furs.json.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PropertyID {
	@JsonProperty("BuildingSectionNumber")
	private Integer stevilkaDelaStavbe;
	/**
	 * CadastralNumber binds to stevilkaKatasterskeObcine. Each value must fit in a Java int and
	 * stays null when the JSON omits it.
	 */
	@JsonProperty("CadastralNumber")
	private Integer stevilkaKatasterskeObcine;
	@JsonProperty("BuildingNumber")
	private Integer stevilkaStavbe;

	public Integer getStevilkaDelaStavbe() {
		return stevilkaDelaStavbe;
	}
	public Integer getStevilkaKatasterskeObcine() {
		return stevilkaKatasterskeObcine;
	}
	public Integer getStevilkaStavbe() {
		return stevilkaStavbe;
	}
	
	@JsonProperty("BuildingSectionNumber")
	public void setStevilkaDelaStavbe(Integer stevilkaDelaStavbe) {
		this.stevilkaDelaStavbe = stevilkaDelaStavbe;
	}
	@JsonProperty("CadastralNumber")
	public void setStevilkaKatasterskeObcine(Integer stevilkaKatasterskeObcine) {
		this.stevilkaKatasterskeObcine = stevilkaKatasterskeObcine;
	}
	@JsonProperty("BuildingNumber")
	public void setStevilkaStavbe(Integer stevilkaStavbe) {
		this.stevilkaStavbe = stevilkaStavbe;
	}
}
