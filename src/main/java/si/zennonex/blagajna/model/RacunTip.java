package si.zennonex.blagajna.model;

import H5.a_2;
import H5.c_2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import lombok.Data;

@Data
@c_2(name = "racun_tip")
public class RacunTip implements Serializable {
    /**
     * Changing this value makes previously serialized RacunTip instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private Integer id;
    @a_2(name = "fk_racun_id")
    private Integer fkRacunId;
    @a_2(name = "amount")
    private BigDecimal amount;
    @a_2(name = "vrsta_placila")
    private Integer vrstaPlacila;
    @a_2(name = "method_of_payment")
    private String methodOfPayment;
    @a_2(name = "fiscal_registration_ts")
    private Timestamp fiscalRegistrationTs;
    @a_2(name = "operator_tax_id")
    private String operatorTaxId;
    @a_2(name = "server_id")
    private Integer serverId;
    @a_2(name = "user_kre")
    private Integer userKre;
    @a_2(name = "date_kre")
    private Timestamp dateKre;
    @a_2(name = "fiscal_status")
    private Integer fiscalStatus;
    @a_2(name = "fiscal_debug_info")
    private String fiscalDebugInfo;

    /**
     * Lombok's equals and hashCode use every field, so two rows differing only in fiscalStatus or
     * fiscalDebugInfo compare unequal.
     */
    public boolean canEqual(Object o) {
        return o instanceof RacunTip;
    }
}
