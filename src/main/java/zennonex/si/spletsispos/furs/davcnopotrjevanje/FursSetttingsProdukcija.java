/*
 * Supplies the production endpoint URLs for the echo, business-premise registration and invoice
 * calls; FursREST selects it only when the environment is PRODUKCIJA.
 */
package zennonex.si.spletsispos.furs.davcnopotrjevanje;

public class FursSetttingsProdukcija implements IFursSettings {

	@Override
	public String getUrlEcho() {
		return "https://blagajne.fu.gov.si:9003/v1/cash_registers/echo";
	}

	@Override
	public String getUrlPoslovniProstori() {
		return "https://blagajne.fu.gov.si:9003/v1/cash_registers/invoices/register";
	}

	@Override
	public String getUrlRacuni() {
		return "https://blagajne.fu.gov.si:9003/v1/cash_registers/invoices";
	}
}
