/*
 * Lombok payment request bean; autoCapture is primitive, so it defaults to false.
 */
package si.zennonex.blagajna.valu;

import lombok.Data;

@Data
public class ValuPaymenRequest {
    private String externalId;
    private String requestId;
    private ValuAmount[] amounts;
    private ValuAmount[] maxPointsCoverage;
    private boolean autoCapture;
    private String webhook;
}
