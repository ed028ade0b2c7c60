/*
 * Holds one card_transaction record, with Lombok's @Data generating getters, setters, equals,
 * hashCode and toString from all ten instance fields. Here even id carries a Column annotation.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * Because equals and hashCode cover every field, changing a field after using an instance as a
 * HashMap key leaves it under a stale hash.
 */
@Data
@Table(name = "card_transaction")
public class CardTransaction implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    @Column(name = "id")
    private Integer id;
    
    @Column(name = "fk_racun_id")
    private Integer fkRacunId;
    
    @Column(name = "merchant_code")
    private String merchantCode;
    
    @Column(name = "transaction_code")
    private String transactionCode;
    
    @Column(name = "transaction_id")
    private String transactionId;
    
    @Column(name = "card_type")
    private String cardType;
    
    @Column(name = "card_digits")
    private String cardDigits;
    
    @Column(name = "terminal_type")
    private String terminalType;
    
    @Column(name = "terminal_response")
    private String terminalResponse;
    
    @Column(name = "tip_amount")
    private BigDecimal tipAmount;

}
