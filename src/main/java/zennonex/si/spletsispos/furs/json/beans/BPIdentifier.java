/*
 * Maps the JSON object that holds PremiseType and a nested RealEstateBP. Jackson binds both names
 * through the annotated fields and the matching annotated setters; any member not set stays null.
 */
package zennonex.si.spletsispos.furs.json.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BPIdentifier {
	@JsonProperty("PremiseType")
	private String premiseType;
	@JsonProperty("RealEstateBP")
	private RealEstateBP realEstateBP;
	public String getPremiseType() {
		return premiseType;
	}
	public RealEstateBP getRealEstateBP() {
		return realEstateBP;
	}
	
	@JsonProperty("PremiseType")
	public void setPremiseType(String premiseType) {
		this.premiseType = premiseType;
	}
	@JsonProperty("RealEstateBP")
	public void setRealEstateBP(RealEstateBP realEstateBP) {
		this.realEstateBP = realEstateBP;
	}
}
