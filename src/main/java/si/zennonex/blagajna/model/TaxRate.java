/*
 * Plain data holder for one tax_rate row, with six fields for which Lombok's @Data generates
 * getters, setters, equals, hashCode and toString, so adding a field changes all of those at once.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Table(name = "tax_rate")
@Data
public class TaxRate implements Serializable{  
    private static final long serialVersionUID = 1L;
    @Column(name = "vat_rate_id")
    private Integer vatRateId;
    
    @Column(name = "vat_transaction_type_id")
    private Integer vatTransactionTypeId;
    
    @Column(name = "vat_transaction_type")
    private String vatTransactionType;
    
    @Column(name = "description")
    private String description;
    
    /**
     * BigDecimal keeps the percentage exact, but its equals also compares scale, so the generated
     * equals treats 22 and 22.00 as different values.
     */
    @Column(name = "vat_percentage")
    private BigDecimal vatPercentage;
    
    @Column(name = "fiscalization_string")
    private String fiscalizationString;      
}
