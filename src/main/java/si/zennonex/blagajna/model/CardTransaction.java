package si.zennonex.blagajna.model;

import H5.a_2;
import H5.c_2;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
@c_2(name = "card_transaction")
public class CardTransaction implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    @a_2(name = "id")
    private Integer id;
    
    @a_2(name = "fk_racun_id")
    private Integer fkRacunId;
    
    @a_2(name = "merchant_code")
    private String merchantCode;
    
    @a_2(name = "transaction_code")
    private String transactionCode;
    
    @a_2(name = "transaction_id")
    private String transactionId;
    
    @a_2(name = "card_type")
    private String cardType;
    
    @a_2(name = "card_digits")
    private String cardDigits;
    
    @a_2(name = "terminal_type")
    private String terminalType;
    
    @a_2(name = "terminal_response")
    private String terminalResponse;
    
    @a_2(name = "tip_amount")
    private BigDecimal tipAmount;

}
