/*
 * Lombok data holder pairing one ObracunUporabnik with two lists of ObracunAgregacija rows.
 */
package si.zennonex.blagajna.ext;

import java.util.List;

import lombok.Data;

@Data
public class Obracun {
	ObracunUporabnik uporabnik;
	List<ObracunAgregacija> agPoVrstiIdenta;
	List<ObracunAgregacija> agPoNacinuPlacila;
}
