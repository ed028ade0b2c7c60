/*
 * Supplies the endpoint URLs for echo, business-premise and invoice requests.
 */
package zennonex.si.spletsispos.furs.davcnopotrjevanje;

public interface IFursSettings {
    public String getUrlEcho();

    public String getUrlPoslovniProstori();

    public String getUrlRacuni();
}
