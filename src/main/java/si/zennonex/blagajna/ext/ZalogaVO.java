/*
 * Holds one stock line's quantity, name, em and ident id for JSON. The linked Ident and modular
 * entries are left out of serialization.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import lombok.Data;
import si.zennonex.blagajna.model.Ident;
import si.zennonex.blagajna.model.IdentModularni;

@Data
public class ZalogaVO {

    Double kolicina;
    String nazivIdenta;
    String em;
    Integer fkIdentId;

    @JsonIgnore
    Ident ident;

    @JsonIgnore
    List<IdentModularni> modularni;

}
