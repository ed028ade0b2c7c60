package si.zennonex.bean;

import java.io.Serializable;

/**
 * The base of the search forms.
 */
public class CoreSearchForm implements Serializable {

    private static final long serialVersionUID = 1L;
}
