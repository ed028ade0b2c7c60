/*
 * Holds a konsignator record's id and rabat; Lombok @Data generates its accessors, equals,
 * hashCode and toString.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;

import lombok.Data;

@Data
@Table(name = "konsignator")
public class Konsignator implements Serializable{
    private static final long serialVersionUID = 1L;

    private Integer id;

    @Column(name = "rabat")
    private Double rabat;
}
