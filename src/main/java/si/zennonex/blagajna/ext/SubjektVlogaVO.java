/*
 * Five nullable Boolean flags with Lombok accessors; an unset flag reads as null, not false.
 */
package si.zennonex.blagajna.ext;

import lombok.Data;

@Data
public class SubjektVlogaVO {
    private Boolean dobavitelj;
    private Boolean kupec;
    private Boolean skladisce;
    private Boolean oddelek;
    private Boolean banka;

}
