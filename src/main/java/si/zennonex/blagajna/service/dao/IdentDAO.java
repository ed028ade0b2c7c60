/*
 * Declares data access for Ident and its related rows. It covers paged searches that take a
 * DBPageRequest and return a DBPage of Ident or IdentShortVO, single lookups by id or by sifra,
 * writes of Ident, IdentModularni and Zaloga, and deletes keyed by an Integer id.
 */
package si.zennonex.blagajna.service.dao;

import java.util.List;

import si.zennonex.blagajna.ext.IdentShortVO;
import si.zennonex.blagajna.ext.IdentVO;
import si.zennonex.blagajna.ext.StatusBlagajneE;
import si.zennonex.blagajna.model.Ident;
import si.zennonex.blagajna.model.IdentModularni;
import si.zennonex.blagajna.model.Zaloga;
import si.zennonex.data.DBPage;
import si.zennonex.data.DBPageRequest;

public interface IdentDAO {
	
	void deleteIdent(Integer id);
	
	void deleteModularneZaIdent(Integer id);
	
	void deleteZaloga(Integer id);
	
	/**
	 * This overload narrows the search with the text q. The one below takes only the page request.
	 */
	DBPage<Ident> findAll(String q, DBPageRequest pageRequest);
	
	DBPage<Ident> findAll(DBPageRequest pageRequest);
	
	List<Ident> findAllByBlgKategorija(Integer skupinaId, StatusBlagajneE statusBlagajne, Integer userId);
	
	Ident findIdentBySifra(String sifra);
	
	IdentVO findIdentZKosovnico(Integer id);
	
	Ident findOne(Integer id);
	
	/**
	 * Both this method and findZaNabavni take the same q, Boolean and page arguments and return
	 * the lighter IdentShortVO rather than full Ident objects.
	 */
	DBPage<IdentShortVO> findZaIskalnik(String q, Boolean jeModularni, DBPageRequest pageRequest);
	
	DBPage<IdentShortVO> findZaNabavni(String q, Boolean jeModularni, DBPageRequest pageRequest);
	
	/**
	 * Takes the new stock value as a Double for the Ident with the given id.
	 */
	void nastaviZalogo(Integer id, Double novaZaloga);
	
	void save(Ident ident);
	
	void saveIdentModularni(IdentModularni identModularni);
	
	void saveZaloga(Zaloga zaloga);
	
	void update(Ident ident);

	/**
	 * Takes a whole list, so the order of several Ident objects is written in one call.
	 */
	void updateIdentSort(List<Ident> identi);

}
