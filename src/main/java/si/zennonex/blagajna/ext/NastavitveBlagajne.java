/*
 * Serializable Lombok settings bean: all fields are nullable Boolean flags except one Integer
 * counter, with generated getters, setters, equals and hashCode.
 */
package si.zennonex.blagajna.ext;

import java.io.Serializable;

import lombok.Data;

@Data
public class NastavitveBlagajne implements Serializable {
	private static final long serialVersionUID = 1L;
	
	Boolean fullScreen;
	Boolean zapriBlagajno;
	Boolean hitraGotovina;
	Boolean direktniVstop;
	Boolean blagajniskiDnevnik;
	//zadnja uporabljena stevilka
	Integer zadnjaSt;
	Boolean samoUporabniskiRacuni;
}
