/*
 * Holds one TaxNumber as an Integer. PoslovniProstor keeps an array of these under
 * SoftwareSupplier.
 */
package zennonex.si.spletsispos.furs.json.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SoftwareSupplier {
	@JsonProperty("TaxNumber")
	private Integer davcnaStevilka;

	public Integer getDavcnaStevilka() {
		return davcnaStevilka;
	}
	
	@JsonProperty("TaxNumber")
	public void setDavcnaStevilka(Integer davcnaStevilka) {
		this.davcnaStevilka = davcnaStevilka;
	}
}
