/*
 * Contract for types exposing an Integer id and a String from getOpis.
 */
package si.zennonex.lang;

public interface ISifrant {
	Integer getId();
	String getOpis();

}
