/*
 * Bundles a list of stock entries with one receipt object for transfer.
 */
package si.zennonex.blagajna.ext;

import java.util.List;

import lombok.Data;

@Data
public class ZalogaTransferVO {

    List<ZalogaVO> zaloga;
    RacunVO racunVO;
}
