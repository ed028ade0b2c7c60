/*
 * Lombok bean holding a terminal id and a list of certificates.
 */
package si.zennonex.blagajna.valu;

import java.util.List;

import lombok.Data;

@Data
public class ValuRegisterResponse {
    
    private Integer terminalId;
    private List<ValuCertResponse> certificates;    
}
