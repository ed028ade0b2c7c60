/*
 * Bean for one valu_terminal row with three Integer fields, two byte arrays and one string, each
 * stored and returned as given through a getter and setter pair with no checks.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

@Table(name = "valu_terminal")
public class ValuTerminal {

    private static final long serialVersionUID = 1L;
    @Column(name = "id")
    private Integer id;
    @Column(name = "terminal_id")
    private Integer terminalId;
    @Column(name = "proxy_payment")
    private Integer proxyPayment;
    @Column(name = "public_key")
    private byte[] publicKey;
    @Column(name = "client_cert")
    private byte[] clientCert;
    @Column(name = "cert_pass")
    private String certPass;

    public Integer getId() {
        return id;
    }

    public Integer getTerminalId() {
        return terminalId;
    }

    public Integer getProxyPayment() {
        return proxyPayment;
    }

    /**
     * getPublicKey and getClientCert return the stored array itself rather than a copy, so writing
     * into the returned array changes this object's content.
     */
    public byte[] getPublicKey() {
        return publicKey;
    }

    public byte[] getClientCert() {
        return clientCert;
    }

    public String getCertPass() {
        return certPass;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTerminalId(Integer terminalId) {
        this.terminalId = terminalId;
    }

    public void setProxyPayment(Integer proxyPayment) {
        this.proxyPayment = proxyPayment;
    }

    /**
     * setPublicKey and setClientCert keep the caller's array reference, so any later change the
     * caller makes to that array shows up in this object.
     */
    public void setPublicKey(byte[] publicKey) {
        this.publicKey = publicKey;
    }

    public void setClientCert(byte[] clientCert) {
        this.clientCert = clientCert;
    }

    public void setCertPass(String certPass) {
        this.certPass = certPass;
    }
}
