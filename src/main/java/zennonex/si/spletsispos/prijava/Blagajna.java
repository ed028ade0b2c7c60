package zennonex.si.spletsispos.prijava;

import java.io.Serializable;

/**
 * One register of a logged-in company (Podjetje.blagajne); kept with it in the stored list.
 */
public class Blagajna implements Serializable {

    private static final long serialVersionUID = 1L;
}
