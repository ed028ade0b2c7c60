/*
 * Pairs one consignor entity with the list of its item wrappers.
 */
package si.zennonex.blagajna.ext;

import java.util.List;

import lombok.Data;
import si.zennonex.blagajna.model.Konsignator;

@Data
public class KonsignatorVO {

    Konsignator konsignator;
    List<KonsignatorIdentVO> identi;
    
}
