/*
 * Serializable bean for one valu_placilo row; each field is set and read through a plain getter
 * and setter pair with no checks, and each field is null until its setter runs. The ids mix types:
 * id and transactionId are Long, while transactionStatusId, terminalId and the fk fields are
 * Integer. Values above Integer.MAX_VALUE, 2147483647, therefore fit only in the Long fields.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;
import java.math.BigDecimal;

@Table(name = "valu_placilo")
public class ValuPlacilo implements Serializable {

    /**
     * A fixed serialVersionUID of 1L keeps the serialized form readable after the class changes,
     * as long as the changes stay compatible; a field added later reads back as null from an older
     * stream.
     */
    private static final long serialVersionUID = 1L;

    @Column(name = "id")
    private Long id;
    @Column(name = "transaction_id")
    private Long transactionId;
    @Column(name = "transaction_status_id")
    private Integer transactionStatusId;
    @Column(name = "fk_racun_id")
    private Integer fkRacunId;
    @Column(name = "fk_vrsta_placila_id")
    private Integer fkVrstaPlacilaId;
    @Column(name = "terminal_id")
    private Integer terminalId;
    @Column(name = "transaction_reference")
    private String transactionReference;
    @Column(name = "token")
    private String token;
    /**
     * znesek is a BigDecimal, so arithmetic on it stays exact; for example, 0.1 plus 0.2 gives
     * 0.3, where double would give 0.30000000000000004.
     */
    @Column(name = "znesek")
    private BigDecimal znesek;

    public Long getId() {
        return id;
    }

    public Long getTransactionId() {
        return transactionId;
    }

    public Integer getTransactionStatusId() {
        return transactionStatusId;
    }

    public Integer getFkRacunId() {
        return fkRacunId;
    }

    public Integer getFkVrstaPlacilaId() {
        return fkVrstaPlacilaId;
    }

    public Integer getTerminalId() {
        return terminalId;
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    public String getToken() {
        return token;
    }

    public BigDecimal getZnesek() {
        return znesek;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionStatusId(Integer transactionStatusId) {
        this.transactionStatusId = transactionStatusId;
    }

    public void setFkRacunId(Integer fkRacunId) {
        this.fkRacunId = fkRacunId;
    }

    public void setFkVrstaPlacilaId(Integer fkVrstaPlacilaId) {
        this.fkVrstaPlacilaId = fkVrstaPlacilaId;
    }

    public void setTerminalId(Integer terminalId) {
        this.terminalId = terminalId;
    }

    public void setTransactionReference(String transactionReference) {
        this.transactionReference = transactionReference;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setZnesek(BigDecimal znesek) {
        this.znesek = znesek;
    }

}
