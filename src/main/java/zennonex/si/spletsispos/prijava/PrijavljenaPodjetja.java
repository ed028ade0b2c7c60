/*
 * Serializable wrapper for the company list stored and reloaded under the file name vsa_podjetja.
 */
package zennonex.si.spletsispos.prijava;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class PrijavljenaPodjetja implements Serializable {
    private static final long serialVersionUID = 1L;

    List<Podjetje> podjetja;
}
