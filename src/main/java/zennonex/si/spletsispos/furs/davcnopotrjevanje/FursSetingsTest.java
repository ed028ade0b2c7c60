/*
 * Supplies the test-environment endpoint URLs for the echo, business-premise registration and
 * invoice calls; FursREST uses it for every environment other than production.
 */
package zennonex.si.spletsispos.furs.davcnopotrjevanje;

public class FursSetingsTest implements IFursSettings {

	@Override
	public String getUrlEcho() {
		return "https://blagajne-test.fu.gov.si:9002/v1/cash_registers/echo";
	}

	@Override
	public String getUrlPoslovniProstori() {
		return "https://blagajne-test.fu.gov.si:9002/v1/cash_registers/invoices/register";
	}

	@Override
	public String getUrlRacuni() {
		return "https://blagajne-test.fu.gov.si:9002/v1/cash_registers/invoices";
	}
}
