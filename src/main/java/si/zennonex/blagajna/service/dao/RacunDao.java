/*
 * Declares the data-access contract around Racun and its PostavkaRacuna, PovzetekDavkov and
 * ReferencniDokumenti rows. It covers saves, updates and deletes, lookups by id or by number plus
 * Date, paged lists, counts, and aggregations over from/to Date ranges, which are often limited to
 * a user id. Amounts come back as BigDecimal, or inside PovzetekDavkov and ObracunAgregacija.
 * Several methods return Integer objects, so they can return null rather than a primitive zero.
 */
package si.zennonex.blagajna.service.dao;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import si.zennonex.bean.NameValueBean;
import si.zennonex.blagajna.ext.ObracunAgregacija;
import si.zennonex.blagajna.ext.PorociloProdajeVO;
import si.zennonex.blagajna.model.PostavkaRacuna;
import si.zennonex.blagajna.model.PovzetekDavkov;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.blagajna.model.ReferencniDokumenti;
import si.zennonex.data.DBPage;
import si.zennonex.data.DBPageRequest;

public interface RacunDao {

	/**
	 * This method and agregacijaPoVrstiPlacila share the same from, to and userId arguments and
	 * both return ObracunAgregacija lists.
	 */
	List<ObracunAgregacija> agregacijaPoVrstiIdenta(Date from, Date to, Integer userId);

	List<ObracunAgregacija> agregacijaPoVrstiPlacila(Date from, Date to, Integer userId);
        
	void deletePostavkeRacuna(Integer id);

	void deletePovzetekDavkovById(Integer id);
        
	void deleteRacun(Integer id);
    
    DBPage<Racun> findAll(String q, DBPageRequest pageRequest);
    
    DBPage<Racun> findAllOdprteRacune(Integer userId, DBPageRequest pageRequest);
        
    List<PostavkaRacuna> findPostavkeRacunByRacunId(Integer id);
    
    PovzetekDavkov findPovzetekDavkovById(Integer id);
    
	Racun findRacunById(Integer id);

	/**
	 * This overload adds a user id and a Timestamp to the id lookup.
	 */
	Racun findRacunById(Integer id, Integer userId, Timestamp vmesniRacun);
        
	/**
	 * This method and findRacunIdFromReferencniDokument both map a number string and a Date to an
	 * Integer id.
	 */
	Integer findRacunIdByStevilkaRacuna(String stevilkaRacuna, Date dateIdent);
	
	Integer findRacunIdFromReferencniDokument(String stevilkaRacuna, Date dateIdent);
	
	ReferencniDokumenti findReferencniDokumentByRacunId(Integer id);
	
	String getDsBlagajnika(Integer userId);
        
	Integer getIdZadnjegaRacuna(Integer userId);
        
	Integer getNajstarejsiLokalniRacun();
        
	Integer getNajstarejsiNepotrjenRacun();
        
	/**
	 * Returns void, so its results can only come back by filling the passed PorociloProdajeVO. The
	 * same holds for getSkupajZaPlaciloNaDatum.
	 */
	void getSkupajDnevnoAgregacija(Date from, Date to, Integer userId, PorociloProdajeVO porociloProdajeVO);
        
	void getSkupajZaPlaciloNaDatum(Date date, PorociloProdajeVO porociloProdajeVO);
        
	Integer getSteviloLokalnihRacunov(Integer userId);
        
	Integer getSteviloNeptrjenihRacunov(Integer userId);
        
	/**
	 * Takes a primitive int next to the user id, as getZadnjaStRacunaZaPredracun does below.
	 */
	Integer getZadnjaStRacunaZaPotrditev(Integer userId, int zadnjaStRacuna);

	Integer getZadnjaStRacunaZaPredracun(Integer userId, int i);

	/**
	 * Returns a String array for a period whose upper bound parameter is named toPlusOne.
	 */
	String[] najdiStRacunaIntervalZaObdobje(Date from, Date toPlusOne);

	/**
	 * Takes a list of name-value pairs, so several Racun rows are updated in one call.
	 */
	void posodobiRacuneServerInfo(List<NameValueBean> racuni);

	PovzetekDavkov pridobiSkupajDavke(Date from, Date to);
	
    BigDecimal pridobiZnesekProdaje(Date from, Date to);
	
	void savePostavkaRacuna(PostavkaRacuna postavkaRacuna);
	
	void savePovzetekDavkov(PovzetekDavkov povzetekDavkov);
        
	void saveRacun(Racun racun);

	void shraniNaslovRacuna(Integer id, String racunNaslov);

	void shraniReferencniDokument(ReferencniDokumenti referencniDokumenti);

	Integer steviloOdprtihRacunov(Integer userId);

	void updatePostavka(PostavkaRacuna postavkaRacuna);
	
	void updatePovzetekDavkov(PovzetekDavkov povzetekDavkov);

	void updateRacun(Racun racun);
	
	/**
	 * Takes the id, the eor string, and two separate user ids, userId and userUpd.
	 */
	void updateRacunWithEor(Integer id, String eor, Integer userId, Integer userUpd);

}
