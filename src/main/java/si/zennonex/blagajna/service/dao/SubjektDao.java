/*
 * Declares persistence for Subjekt and its Naslov and Kontakt rows, as used by SubjektBO.
 * SubjektBO reads back ids after saveNaslov and save, so it relies on these methods setting the
 * generated id on the passed object. It also calls isEmpty and get on the result of findKontakte.
 */
package si.zennonex.blagajna.service.dao;

import java.util.List;

import si.zennonex.blagajna.ext.SubjektVO;
import si.zennonex.blagajna.model.Kontakt;
import si.zennonex.blagajna.model.Naslov;
import si.zennonex.blagajna.model.Subjekt;
import si.zennonex.data.DBPage;
import si.zennonex.data.DBPageRequest;

public interface SubjektDao {
	
	void deleteSubjektById(Integer id);

	DBPage<Subjekt> findAll(String q, DBPageRequest pageRequest);

	/**
	 * SubjektBO calls this with a Subjekt id and uses only the first element of the returned list.
	 */
	List<Kontakt> findKontakte(Integer id);

	Naslov findNaslov(Integer id);

	/**
	 * Looks up the Naslov through a Subjekt id, while findNaslov takes the Naslov's own id.
	 */
	Naslov findNaslovBySubjekt(Integer id);

	Subjekt findSubjekt(Integer id);

	Subjekt findSubjektByDavcnaStevilka(String davcSt);

	DBPage<SubjektVO> findSubjekte(String q, DBPageRequest pageRequest);

	void save(Subjekt subjekt);

	void saveKontakt(Kontakt kontakt);

	void saveNaslov(Naslov naslov);

	void update(Subjekt subjekt);

	void updateKontakt(Kontakt kontakt);

	void updateNaslov(Naslov naslov);

}
