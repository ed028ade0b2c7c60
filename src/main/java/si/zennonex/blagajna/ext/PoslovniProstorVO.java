/*
 * Bundles one FursPoslovniProstor with a list of FursElektronskaNaprava and a single
 * FursElektronskaNaprava; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package si.zennonex.blagajna.ext;

import java.util.List;

import lombok.Data;

import si.zennonex.blagajna.model.FursElektronskaNaprava;
import si.zennonex.blagajna.model.FursPoslovniProstor;

@Data
public class PoslovniProstorVO {

    FursPoslovniProstor fursPoslovniProstor;

    List<FursElektronskaNaprava> elektronskeNaprave;

    FursElektronskaNaprava elektronskaNaprava;

}
