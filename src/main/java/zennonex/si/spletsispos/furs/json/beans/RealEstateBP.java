/*
 * Pairs an Address, held as Naslov, with a PropertyID. BPIdentifier nests it under RealEstateBP,
 * and both keys appear on the fields and the setters.
 */
package zennonex.si.spletsispos.furs.json.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RealEstateBP {
	@JsonProperty("Address")
	private Naslov naslov;
	@JsonProperty("PropertyID")
	private PropertyID propertyID;

	public Naslov getNaslov() {
		return naslov;
	}
	public PropertyID getPropertyID() {
		return propertyID;
	}
	
	@JsonProperty("Address")
	public void setNaslov(Naslov naslov) {
		this.naslov = naslov;
	}
	@JsonProperty("PropertyID")
	public void setPropertyID(PropertyID propertyID) {
		this.propertyID = propertyID;
	}
}
