/*
 * Declares save, update and delete of single IdentCena objects, plus a list lookup, a single
 * lookup and a bulk delete, each keyed by an Ident id.
 */
package si.zennonex.blagajna.service.dao;

import java.util.List;

import si.zennonex.blagajna.model.IdentCena;

public interface IdentCenaDAO {

	public void save(IdentCena identCena);
	
	public void update(IdentCena identCena);
	
	public void delete(IdentCena identCena);
	
	public List<IdentCena> findAllVeljaneZaIdent(Integer identId);
	
	/**
	 * Returns one IdentCena for an id, while findAllVeljaneZaIdent returns a list for an Ident id.
	 */
	public IdentCena findByIdentId(Integer id);
	
	public void deleteAllForIdentId(Integer identId);
	
}
