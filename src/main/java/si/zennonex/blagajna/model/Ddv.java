package si.zennonex.blagajna.model;

import java.io.Serializable;

/**
 * A code-table entry the register only lists (SifrantiVO); nothing reads its fields here.
 */
public class Ddv implements Serializable {

	private static final long serialVersionUID = 1L;
}
