/*
 * Carries VAT base and amount as strings, plus integer rate and label.
 */
package si.zennonex.blagajna;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DdvDavek {
	String osnova;
	String ddv;
	Integer stopnja;
	String stopnjaOpis;
}
