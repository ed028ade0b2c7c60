/*
 * Lombok-generated accessors, equals, hashCode and toString wrap a bundle of lookup lists and one
 * settings object, so all of them can be passed around together as a single object. Fields have no
 * initializers, so any member left unset stays null rather than becoming an empty list.
 */
package si.zennonex.blagajna.ext;

import java.util.List;

import lombok.Data;
import lombok.ToString;
import si.zennonex.blagajna.model.BlgKategorija;
import si.zennonex.blagajna.model.Ddv;
import si.zennonex.blagajna.model.DdvKategorija;
import si.zennonex.blagajna.model.Nastavitve;
import si.zennonex.blagajna.model.SifDrzava;
import si.zennonex.blagajna.model.SifEnotaMere;
import si.zennonex.blagajna.model.SifPosta;
import si.zennonex.blagajna.model.SifStatusBlagajne;
import si.zennonex.blagajna.model.SifVodenjeZaloge;
import si.zennonex.blagajna.model.SifVrstaCene;
import si.zennonex.blagajna.model.SifVrstaPlacila;
import si.zennonex.blagajna.model.SifVrstaRacuna;
import si.zennonex.blagajna.model.VrstaIdenta;

@Data
@ToString
public class SifrantiVO {
	List<SifStatusBlagajne> statusiBlagajne;
	List<BlgKategorija> kategorijeBlagajne;
	/**
	 * Has the same element type as kategorijeBlagajne but is filled independently.
	 */
	List<BlgKategorija> skupineBlagajne;
	List<SifVrstaCene> vrsteCene;
	List<SifVodenjeZaloge> vodenjeZalog;
	List<DdvKategorija> ddvKategorije;
	List<Ddv> ddvTipi;
	List<SifEnotaMere> enoteMere;
	List<VrstaIdenta> vrsteIdenta;
	List<SifPosta> poste;
	List<SifDrzava> drzave;
	/**
	 * Shares the Ddv element type with ddvTipi yet is a separate list.
	 */
	List<Ddv> davcneStopnje;
	/**
	 * This is the only member that holds a single object rather than a list.
	 */
	Nastavitve nastavitve;
	List<PoslovniProstorVO> poslovniProstori;
	List<SifVrstaRacuna> vrsteRacuna;
	List<SifVrstaPlacila> vrstePlacila;
}
