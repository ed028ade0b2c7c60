/*
 * Records one payment on the receipt referenced by fkRacunId, with its amount, payment kind code,
 * method text, fiscal registration time, status, operator tax id, debug text, creating user and
 * creation time. Lombok @Data supplies accessors, equals, hashCode and toString, and the class is
 * tagged with the racun_tip table name.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import lombok.Data;

@Data
@Table(name = "racun_tip")
public class RacunTip implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    @Column(name = "fk_racun_id")
    private Integer fkRacunId;
    @Column(name = "amount")
    private BigDecimal amount;
    @Column(name = "vrsta_placila")
    private Integer vrstaPlacila;
    @Column(name = "method_of_payment")
    private String methodOfPayment;
    @Column(name = "fiscal_registration_ts")
    private Timestamp fiscalRegistrationTs;
    @Column(name = "operator_tax_id")
    private String operatorTaxId;
    @Column(name = "server_id")
    private Integer serverId;
    @Column(name = "user_kre")
    private Integer userKre;
    @Column(name = "date_kre")
    private Timestamp dateKre;
    @Column(name = "fiscal_status")
    private Integer fiscalStatus;
    @Column(name = "fiscal_debug_info")
    private String fiscalDebugInfo;

    /**
     * Lombok's equals checks the other object's canEqual, so only RacunTip instances can compare
     * equal.
     */
    public boolean canEqual(Object o) {
        return o instanceof RacunTip;
    }
}
