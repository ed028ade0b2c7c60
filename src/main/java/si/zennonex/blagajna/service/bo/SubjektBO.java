/*
 * Loads, lists, deletes, creates and updates a Subjekt together with its Naslov and one Kontakt,
 * bundled in a SubjektVO and passed on to SubjektDao. The DAO field is filled by field injection
 * through DaggerSupport in the public constructor, so it stays null if null is passed there. Both
 * save and update write the Naslov first, because the Subjekt takes its FkNaslovId and
 * OznakaDrzave from it. The Subjekt is written next, and the Kontakt last, because the Kontakt
 * takes the Subjekt's id.
 */
package si.zennonex.blagajna.service.bo;

import util.StringUtils;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import si.zennonex.blagajna.ext.SubjektVO;
import si.zennonex.blagajna.model.Kontakt;
import si.zennonex.blagajna.model.Naslov;
import si.zennonex.blagajna.model.Subjekt;
import si.zennonex.blagajna.service.DaggerSupport;
import si.zennonex.blagajna.service.dao.SubjektDao;
import si.zennonex.data.DBPage;
import si.zennonex.data.DBPageRequest;

public class SubjektBO {

	/**
	 * Package-private and not final, so the injector can assign it after construction.
	 */
	@Inject
	SubjektDao subjektDao;

	private SubjektBO(){
	}
	
	public SubjektBO(DaggerSupport daggerSupport){
		if(daggerSupport != null){
			daggerSupport.inject(this);
		}
	}
	
	public void deleteSubjektById(Integer id) {
		subjektDao.deleteSubjektById(id);
	}

	public DBPage<Subjekt> findAll(String q, DBPageRequest pageRequest) {
		return subjektDao.findAll(q, pageRequest);
	}

	/**
	 * Naslov is loaded only when the Subjekt has a FkNaslovId, and only the first Kontakt of the
	 * list is kept, so a VO may come back with a null Naslov or Kontakt. If findSubjekt returns
	 * null, the getFkNaslovId call throws NullPointerException.
	 */
	public SubjektVO findSubjektBasic(Integer id) {
		SubjektVO subjektVO = new SubjektVO();
		subjektVO.setSubjekt(subjektDao.findSubjekt(id));
		if (subjektVO.getSubjekt().getFkNaslovId() != null) {
			subjektVO.setNaslov(subjektDao.findNaslov(subjektVO.getSubjekt().getFkNaslovId()));
		}
		List<Kontakt> kontakti = subjektDao.findKontakte(id);
		// Requires findKontakte to return a list, which may be empty but not null.
		if (!kontakti.isEmpty()) {
			subjektVO.setKontakt(kontakti.get(0));
		}
		return subjektVO;
	}

	public DBPage<SubjektVO> findSubjekte(String q, DBPageRequest pageRequest) {
		return subjektDao.findSubjekte(q, pageRequest);
	}

	/**
	 * The VO's Naslov, and the Subjekt's naziv, must be non-null or this throws. The single
	 * dateSave value gives the Naslov and the Subjekt the same creation timestamp.
	 */
	public void saveSubjekt(SubjektVO subjektVO, Integer userId) {
		Date dateSave = new Date();
		Naslov naslov = subjektVO.getNaslov();
		naslov.setUlica(StringUtils.normalize(naslov.getUlica()));
		naslov.setKraj(StringUtils.normalize(naslov.getKraj()));
		naslov.setDateKre(new Timestamp(dateSave.getTime()));
		naslov.setUserKre(userId);
		subjektDao.saveNaslov(naslov);
		Subjekt subjekt = subjektVO.getSubjekt();
		// toUpperCase uses the default locale, and the upper-cased name is what gets stored.
		subjekt.setNaziv(subjekt.getNaziv().toUpperCase());
		subjekt.setFkNaslovId(naslov.getId());
		subjekt.setOznakaDrzave(naslov.getFkSifDrzavaOznaka());
		subjekt.setDateKre(new Timestamp(dateSave.getTime()));
		subjekt.setUserKre(userId);
		subjektDao.save(subjekt);
		Kontakt kontakt = subjektVO.getKontakt();
		// A Kontakt row is written only if at least one of oseba, tel, fax or email is non-empty
		// after emptyToNull. For example, all four as empty strings means no row is written.
		if (kontakt != null && (StringUtils.emptyToNull(kontakt.getOseba()) != null || StringUtils.emptyToNull(kontakt.getTel()) != null || StringUtils.emptyToNull(kontakt.getFax())!= null
				|| StringUtils.emptyToNull(kontakt.getEmail()) != null)) {
			kontakt.setFkSubjektId(subjekt.getId());
			subjektDao.saveKontakt(kontakt);
		}
	}

	/**
	 * Copies only the editable fields from the VO onto rows freshly loaded from the database, so
	 * fields not copied here, such as DateKre, UserKre and FkNaslovId, keep their stored values.
	 */
	public void updateSubjekt(SubjektVO subjektVO, Integer userId) {
		Date dateUpdate = new Date();
		Naslov naslov = subjektVO.getNaslov();
		Naslov naslovDB = subjektDao.findNaslovBySubjekt(subjektVO.getSubjekt().getId());
		naslovDB.setUlica(StringUtils.normalize(naslov.getUlica()));
		naslovDB.setFkSifDrzavaOznaka(naslov.getFkSifDrzavaOznaka());
		naslovDB.setFkSifPostaPostnaSt(naslov.getFkSifPostaPostnaSt());
		naslovDB.setKraj(StringUtils.normalize(naslov.getKraj()));
		subjektDao.updateNaslov(naslovDB);
		Subjekt subjekt = subjektVO.getSubjekt();
		Subjekt subjektDB = subjektDao.findSubjekt(subjekt.getId());
		subjektDB.setNaziv(subjekt.getNaziv().toUpperCase());
		// The country code is taken from the Naslov just updated, not from the incoming Subjekt,
		// which keeps the two rows consistent.
		subjektDB.setOznakaDrzave(naslovDB.getFkSifDrzavaOznaka());
		subjektDB.setSifra(subjekt.getSifra());
		subjektDB.setDavcnaStevilka(subjekt.getDavcnaStevilka());
		subjektDB.setMaticnaStevilka(subjekt.getMaticnaStevilka());
		subjektDB.setJeBanka(subjekt.getJeBanka());
		subjektDB.setJeDobavitelj(subjekt.getJeDobavitelj());
		subjektDB.setJeKupec(subjekt.getJeKupec());
		subjektDB.setOpomba(subjekt.getOpomba());
		subjektDao.update(subjektDB);
		Kontakt kontakt = subjektVO.getKontakt();
		// When the incoming Kontakt has an id, the row changed is the first one findKontakte
		// returns for this Subjekt, not one looked up by that id. A null or empty list makes
		// get(0) throw.
		if (kontakt != null && kontakt.getId() != null) {
			Kontakt kontaktDB = subjektDao.findKontakte(subjektDB.getId()).get(0);
			kontaktDB.setOseba(kontakt.getOseba());
			kontaktDB.setTel(kontakt.getTel());
			kontaktDB.setFax(kontakt.getFax());
			kontaktDB.setEmail(kontakt.getEmail());

			subjektDao.updateKontakt(kontaktDB);
		} else if(kontakt != null && (StringUtils.emptyToNull(kontakt.getOseba()) != null || StringUtils.emptyToNull(kontakt.getTel()) != null || StringUtils.emptyToNull(kontakt.getFax()) != null
				|| StringUtils.emptyToNull(kontakt.getEmail()) != null)) {
			kontakt.setFkSubjektId(subjektDB.getId());
			subjektDao.saveKontakt(kontakt);
		}
	}

}
