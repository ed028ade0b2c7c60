/*
 * Lombok @Data bean pairing an Integer id with a String sequence value; it does not implement
 * Serializable.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import lombok.Data;

@Data
@Table(name = "order_sequence")
public class OrderSequence {
 
    @Column(name = "id")
    private Integer id;

    @Column(name = "sequence")
    private String sequence;
}
