/*
 * Lombok bean pairing a name with its bytes text.
 */
package si.zennonex.blagajna.valu;

import lombok.Data;

@Data
public class ValuCertResponse {
    private String name;
    private String bytes;
}
