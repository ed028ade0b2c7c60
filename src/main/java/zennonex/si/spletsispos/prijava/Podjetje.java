/*
 * Serializable record of one logged-in company with its tills and credentials, compared by all
 * fields.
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
public class Podjetje implements Serializable {
    private static final long serialVersionUID = 1L;

    private String nazivPodjetja;
    List<Blagajna> blagajne;
    String username;
    String password;
}
