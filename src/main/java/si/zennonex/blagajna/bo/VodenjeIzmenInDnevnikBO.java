/*
 * Runs the shift and daily-closing logic of a cash register: it opens and closes shifts either per
 * register or per cashier, keeps cash events against the open shift, works out the expected cash,
 * and fills, saves and reports the day's closing record. Almost every method turns a shift or an
 * accounting date into a start/end timestamp pair with intervalFromIzmena, or spans all of a day's
 * shifts with _findMaxRange, and hands that interval to the DAO for payment, item, tax and invoice
 * aggregations. The accounting day is shifted by an hour read from the DAO, so times before that
 * hour belong to the previous day. Writes that need a transaction share the static
 * BlagajnaPos.dbTransaction: they join one that is already set, or start one, publish it there and
 * clear it when done. A day is closed only after all its shifts are closed, and a closing counts
 * as finished once its transaction count is set.
 */
package si.zennonex.blagajna.bo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import orm.DatabaseHelpers;

import si.zennonex.bean.KeyValue;
import si.zennonex.bean.NameValueBean;
import si.zennonex.blagajna.dao.VodenjeIzmenInDnevnikDao;
import si.zennonex.blagajna.ext.DnevneIzmeneVO;
import si.zennonex.blagajna.ext.IzmenaTipE;
import si.zennonex.blagajna.ext.Obracun;
import si.zennonex.blagajna.ext.ObracunAgregacija;
import si.zennonex.blagajna.ext.ObracunUporabnik;
import si.zennonex.blagajna.ext.PorociloProdajeVO;
import si.zennonex.blagajna.ext.PovratnaNaknadaVO;
import si.zennonex.blagajna.ext.PovzetekDavkovVO;
import si.zennonex.blagajna.ext.RemoteDnevnaIzmenaVO;
import si.zennonex.blagajna.ext.SifVrstaGotovinaDogE;
import si.zennonex.blagajna.ext.VrstaPlacilaE;
import si.zennonex.blagajna.model.DnevneIzmene;
import si.zennonex.blagajna.model.DnevniZakljucek;
import si.zennonex.blagajna.model.GotovinaDogodek;
import si.zennonex.blagajna.model.PovzetekDavkov;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.blagajna.service.dao.RacunDao;
import si.zennonex.utils.DatumUtils;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.LocaleUtils;
import zennonex.si.spletsispos.app.StreznikKomunikacija;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;
import zennonex.si.spletsispos.fragments.PorociloZFragment;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class VodenjeIzmenInDnevnikBO {

	/**
	 * Filled by app.inject in the constructor; every query and write in this class goes through
	 * this DAO.
	 */
	@Inject
	VodenjeIzmenInDnevnikDao vodenjeIzmenInDnevnikDao;
	
	@Inject
	RacunDao racunDao;
	
	/**
	 * Codes written into LastError beside the message so callers can tell a missing shift, a shift
	 * from an earlier day and a finished daily closing apart.
	 */
	public static final int ERROR_CODE_NOT_YET_OPENED = 1;
	public static final int ERROR_CODE_NOT_YET_CLOSED = 2;
	public static final int ERROR_CODE_Z_CLOSED = 3;
	
	/**
	 * Seq value given to shifts built only in memory for display; findSeznamRacunov checks it to
	 * fall back to the whole-day interval.
	 */
	public static final Integer VIRTUALNA_IZMENA_SEQ = -1;

	public VodenjeIzmenInDnevnikBO() {
		BlagajnaPos app = (BlagajnaPos) BlagajnaPos.getAppContext();
        // Injection happens here, so the application object must already exist when the class is
        // created with new.
        app.inject(this);
	}
	
	/**
	 * Accounting date of today; before the accounting hour the previous day is used
	 */
	public Date getObracunskiDatumDanes(){
		// isto kot getObracunskiDatum(new Date());
		Calendar today = Calendar.getInstance();
		// Example with accounting hour 5: at 03:30 the previous calendar day is returned, at 07:00
		// the current one; with hour 0 the test never passes and today is used.
		Integer obracunskaUra = vodenjeIzmenInDnevnikDao.getObracunskaUra();
		if (obracunskaUra > 0 && today.get(Calendar.HOUR_OF_DAY) < obracunskaUra){
			today.add(Calendar.DAY_OF_MONTH, -1);
		}
		return DatumUtils.clearTime(today.getTime());
	}
	
	/**
	 * Accounting date of the given date; before the accounting hour the previous day is used
	 */
	public Date getObracunskiDatum(Date date){
		Calendar today = Calendar.getInstance();
		today.setTime(date);
		// Same rule as getObracunskiDatumDanes, applied to the hour of the given date instead of
		// the current time.
		Integer obracunskaUra = vodenjeIzmenInDnevnikDao.getObracunskaUra();
		if (obracunskaUra > 0 && today.get(Calendar.HOUR_OF_DAY) < obracunskaUra){
			today.add(Calendar.DAY_OF_MONTH, -1);
		}
		return DatumUtils.clearTime(today.getTime());
	}
		
	/**
	 * Returns expected cash amount of the shift
	 */
	public BigDecimal getPricakovanaGotovina(DnevneIzmene izmena){		
		BigDecimal pricakovano = new BigDecimal("0.00");
		// A per-cashier shift takes the expected amount computed from that cashier's own payments
		// and cash events within the shift interval.
		if (IzmenaTipE.PO_BLAGAJNIKU.getValue().equals(izmena.getTipIzmene())) {
			DnevneIzmeneVO vo = getIzmenaVOByBlagajnik(izmena);
			pricakovano = vo.getDnevnaIzmena().getPricakovano();
		}else{
			// se pravi "IzmenaTipE.PO_BLAGAJNI.getValue().equals(izmena.getTipIzmene()) || IzmenaTipE.SAMODEJNO_PO_BLAGAJNI.getValue().equals(izmena.getTipIzmene())"
			DnevneIzmeneVO vo = getIzmenaVOByBlagajna(izmena);
			try {
				// Sums cash over every shift of this register on the shift's date, not only this
				// shift.
				DnevneIzmene dnevnik = calcBlagajniskiDnevnik(izmena.getFkFursElekNapravaId(), izmena.getDatum());
				// calcBlagajniskiDnevnik sets the opening amount only when the last shift already
				// has a closing amount, so while the day's last shift is still open the first
				// shift's opening amount is added here by hand. Example: journal expected 120 and
				// first opening 50 give 170.
				if (dnevnik.getZacetniZnesek() == null || dnevnik.getZacetniZnesek().doubleValue() == 0l) {
					List<DnevneIzmene> izmene = najdiVseIzmene(izmena.getFkFursElekNapravaId(), izmena.getDatum());
					if (!izmene.isEmpty() && izmene.get(0).getZacetniZnesek() != null) {
						// use zacetni znesek that was entered for blagajna instead of first izmena by blagajnik
						dnevnik.setPricakovano(dnevnik.getPricakovano().add(izmene.get(0).getZacetniZnesek()));
					}
				}
				pricakovano = dnevnik.getPricakovano();
			} catch (Exception ex) {
				// Any failure while building the day journal is logged, reported, and replaced by
				// the shift's own expected amount.
				Log.e("dnevnikBO", ex.getMessage(), ex);
				SsoZennonexLoginBuilder.sendException(ex, ex.getMessage(),false,true);
				// go on, this would not be end of the world
				pricakovano = vo.getDnevnaIzmena().getPricakovano();
			}
		}
		return pricakovano;
	}
	
	/**
	 * Check if shift is opened
	 */
	public static boolean jeIzmenaOdprta(DnevneIzmene izmena){
		// Open means started and not yet ended; a null shift counts as not open.
		return izmena != null && izmena.getZacetekTs() != null && izmena.getKonecTs() == null; 
	}
	
	/**
	 * Last closed shift
	 */
	public DnevneIzmene getZadnjaZaprtaIzmena(Integer idNaprave, Integer userId, IzmenaTipE tipIzmene, Boolean vodenjeDnevnika) {
		List<DnevneIzmene> izmene = null;
		// Only PO_BLAGAJNI searches by register; every other type, SAMODEJNO_PO_BLAGAJNI included,
		// searches by device and user.
		if (IzmenaTipE.PO_BLAGAJNI.equals(tipIzmene) ) {
			izmene = vodenjeIzmenInDnevnikDao.najdiZadnjaZaprtaIzmeneByBlagajna(idNaprave);
		} else {
			izmene = vodenjeIzmenInDnevnikDao.najdiZadnjaZaprtaIzmeneByUporabnik(idNaprave, userId);
		}
		if (!izmene.isEmpty()) {
			// Only the last entry of the list is looked at; if it is still open the method returns
			// null instead of taking an earlier closed one.
			DnevneIzmene izmena = izmene.get(izmene.size() - 1);
			if (jeIzmenaOdprta(izmena)) {
				// safeurity measure mechanism should return only closed izmene
				// so skip it if it is opened
				return null;
			}
			return izmena;
		}
		return null;
	}
	
	/**
	 * Last shift of today if it is closed
	 */
	public DnevneIzmene getZadnjaDanasnjaIzmenaZaprta(Integer idNaprave, Integer userId, IzmenaTipE tipIzmene, Boolean vodenjeDnevnika) {
		List<DnevneIzmene> izmene = null;
		if (IzmenaTipE.PO_BLAGAJNI.equals(tipIzmene) ) {
			// Limited to today's accounting date, so a shift closed on an earlier day gives null.
			izmene = vodenjeIzmenInDnevnikDao.najdiIzmeneByBlagajna(idNaprave, getObracunskiDatumDanes());
		} else {
			izmene = vodenjeIzmenInDnevnikDao.najdiIzmeneByUporabnik(idNaprave, userId, getObracunskiDatumDanes());
		}
		
		if (!izmene.isEmpty()) {
			DnevneIzmene izmena = izmene.get(izmene.size() - 1);
			if (jeIzmenaOdprta(izmena)) {
				// safeurity measure mechanism should return only closed izmene
				// so skip it if it is opened
				return null;
			}
			return izmena;
		}
		return null;
	}
	
	/**
	 * Get Izmene that are viewed from blagajna side
	 */
	public List<DnevneIzmeneVO> getIzmeneForBlagajnikViewX(Integer idNaprave, Integer userId, boolean forceBlagajna, IzmenaTipE tipIzmene, Date selectedDate) {
		// Gets exactly one element on the per-register path; the per-cashier path replaces the
		// list.
		List<DnevneIzmeneVO> izmeneVOList = new ArrayList<DnevneIzmeneVO>(1);
		if (IzmenaTipE.PO_BLAGAJNIKU.equals(tipIzmene)) {
			izmeneVOList = findIzmeneVOByUporabnika(idNaprave, userId, selectedDate);
		}else{
			// se pravi "IzmenaTipE.PO_BLAGAJNI.equals(tipIzmene) || IzmenaTipE.SAMODEJNO_PO_BLAGAJNI.equals(tipIzmene)"
			DnevneIzmene izmena = getOdprtaIzmena(idNaprave, userId, tipIzmene);
			// Real data is shown only in PO_BLAGAJNI mode, when the caller did not force the
			// register view and is the user who opened the shift; otherwise a virtual whole-day
			// shift is shown.
			if (IzmenaTipE.PO_BLAGAJNI.equals(tipIzmene) && !forceBlagajna
					&& izmena != null && izmena.getZacetekUserId().equals(userId)) {
				// podatki o trenutno odprti izmeni
				DnevneIzmeneVO izmenaVO = _getIzmenaVO(izmena, userId);
				Timestamp[] dnevniInterval = intervalFromIzmena(izmena);
				izmenaVO.setPoPlacilu(vodenjeIzmenInDnevnikDao.izmenaPoVrstiPlacila(idNaprave, userId, dnevniInterval[0], dnevniInterval[1]));
				vodenjeIzmenInDnevnikDao.updateIzmenaVOWithSkupniZnesek(idNaprave, userId, dnevniInterval[0], dnevniInterval[1], izmenaVO);
				izmeneVOList.add(izmenaVO);
			}else{
				// podatki  NIMA odprte izmene ali pa gre za pogled vodje (ki ne odpira izmene blagajnika)
				// sestavi podatke za aktualni dnevni interval tudi v primeru da ne gre za trenutno odprto izmeno.
				DnevneIzmene dvignjenaDnevnaIzmena = new DnevneIzmene();
				dvignjenaDnevnaIzmena.setDatum(selectedDate);
				Timestamp[] dnevniInterval = intervalFromIzmena(dvignjenaDnevnaIzmena);
				// create virtual izmena that is used for info purpose
				// the UI will not be allowed to modify or close it since
				// it is not also opened !!!!!!!!!!!!!
				DnevneIzmene virtualnaIzmena = new DnevneIzmene();
				virtualnaIzmena.setDatum(dvignjenaDnevnaIzmena.getDatum());
				virtualnaIzmena.setFkFursElekNapravaId(idNaprave);
				virtualnaIzmena.setZacetekUserId(userId);
				virtualnaIzmena.setSeq(VIRTUALNA_IZMENA_SEQ);
				DnevneIzmeneVO izmenaVO = new DnevneIzmeneVO(virtualnaIzmena);
				// Payment totals of this user over the whole accounting day.
				izmenaVO.setPoPlacilu(vodenjeIzmenInDnevnikDao.izmenaPoVrstiPlacila(idNaprave, userId, dnevniInterval[0], dnevniInterval[1]));
				vodenjeIzmenInDnevnikDao.updateIzmenaVOWithSkupniZnesek(idNaprave, userId, dnevniInterval[0], dnevniInterval[1], izmenaVO);
				izmeneVOList.add(izmenaVO);
			}
		}
		return izmeneVOList;
	}
	
	/**
	 * Get currently opened izmena on blagajna depending on tipIzmene
	 * - so if tipIzmene==BLAGAJNA it returns opened izmena for blagajna
	 * OR
	 * - if tipIzmene==UPORABNIK it returns "opened blagajnik izmena" for userId
	 */
	public DnevneIzmene getOdprtaIzmena(Integer idNaprave, Integer userId, IzmenaTipE tipIzmene) {
		if (IzmenaTipE.PO_BLAGAJNIKU.equals(tipIzmene)) {
			return vodenjeIzmenInDnevnikDao.getOdprtaIzmenaByUporabnik(idNaprave, userId);
		}else {
			// IzmenaTipE.PO_BLAGAJNI.equals(tipIzmene) || IzmenaTipE.SAMODEJNO_PO_BLAGAJNI.equals(tipIzmene)
			return vodenjeIzmenInDnevnikDao.getOdprtaIzmenaByBlagajna(idNaprave);
		}
	}
	
	/**
	 * Open shift
	 */
	public Integer odpriIzmeno(Integer idNaprave, Integer userId, BigDecimal odpiranjeZnesek, IzmenaTipE tipIzmene, LastError lastError) {
		Timestamp zacetekTs = new Timestamp(System.currentTimeMillis());
		// The start timestamp is the current time, unlike the back-dated openings done when the
		// journal setting changes.
		Integer izmenaId = odpriIzmenoWithExistingTransaction(idNaprave, userId, odpiranjeZnesek, tipIzmene, lastError, zacetekTs);
		// create dnevni zakljucek in case there was no error if dnevnik is kept
		if (izmenaId != null && AppBO.vodimDnevnik()
				&& getDnevniZakljucek(BlagajnaPos.getFkElektronskeNapraveId(), getObracunskiDatumDanes()) == null) {
			Timestamp zakljucekTs = new Timestamp(System.currentTimeMillis());
			DnevniZakljucek dnevniZakljucek = new DnevniZakljucek();
			dnevniZakljucek.setDatum(getObracunskiDatumDanes());
			// The opening amount is the register's starting balance only in per-register mode; per
			// cashier it stays unset here.
			if (IzmenaTipE.PO_BLAGAJNI.equals(tipIzmene)) {
				dnevniZakljucek.setZacetnoStanjeBlagajne(odpiranjeZnesek);
			}
			dnevniZakljucek.setZnesekProdaje(BigDecimal.ZERO);
			dnevniZakljucek.setFkFursElekNapravaId(BlagajnaPos.getFkElektronskeNapraveId());
			dnevniZakljucek.setUserKre(BlagajnaPos.prijavljenUporabnikId);
			dnevniZakljucek.setDateKre(zakljucekTs);
			vodenjeIzmenInDnevnikDao.saveDnevniZakljucek(dnevniZakljucek);
			if (IzmenaTipE.PO_BLAGAJNI.equals(tipIzmene)) {
				// Only per-register closings are sent on to the back office at this point.
				StreznikKomunikacija.posljiDnevniZakljucekVZalednoPisarno(this, dnevniZakljucek.getId(), null);
			}
		}
		// Null when the opening failed; the reason is then in lastError.
		return izmenaId;
	}
	
	/**
	 * All shifts of the accounting day of the given date
	 */
	public List<DnevneIzmene> najdiVseIzmene(Integer idNaprave, Date datum){
		// The time part is removed so the query matches the stored accounting date.
		return vodenjeIzmenInDnevnikDao.najdiVseIzmene(idNaprave, DatumUtils.clearTime(datum));
	}
	
	/**
	 * Get list of aggregations by item type for the selected date
	 */
	public List<ObracunAgregacija> izmenaPoVrstiIdenta(Integer idNaprave, Integer userId, Date selectedDate){
		DnevneIzmene dvignjenaDnevnaIzmena = new DnevneIzmene();
		dvignjenaDnevnaIzmena.setDatum(selectedDate);
		// Whole accounting day of selectedDate.
		Timestamp[] dnevniInterval = intervalFromIzmena(dvignjenaDnevnaIzmena);
		return vodenjeIzmenInDnevnikDao.izmenaPoVrstiIdenta(idNaprave, userId, dnevniInterval[0], dnevniInterval[1]);
	}
	
	/**
	 * Get list of izmene of the blagajna
	 */
	public List<DnevneIzmeneVO> findIzmeneVOByBlagajna(Integer idNaprave, Integer userId, Date selectedDate) {
		// The date is passed as given; the per-cashier variant below clears the time first.
		List<DnevneIzmene> izmene = vodenjeIzmenInDnevnikDao.najdiIzmeneByBlagajna(idNaprave, selectedDate);
		List<DnevneIzmeneVO> izmeneVOList = new ArrayList<DnevneIzmeneVO>(izmene.isEmpty() ? 1 : izmene.size());
		if (izmene.isEmpty()) {
			// simulate non existing but running izmena
			DnevneIzmene virtualnaIzmena = new DnevneIzmene();
			virtualnaIzmena.setDatum(selectedDate);
			virtualnaIzmena.setFkFursElekNapravaId(idNaprave);
			virtualnaIzmena.setZacetekUserId(userId);
			virtualnaIzmena.setSeq(VIRTUALNA_IZMENA_SEQ);
			// Adds to the list returned by the DAO, so that list must be modifiable.
			izmene.add(virtualnaIzmena);
		}
		for (DnevneIzmene izmena : izmene) {
			DnevneIzmeneVO izmenaVO = getIzmenaVOByBlagajna(izmena);
			izmeneVOList.add(izmenaVO);
		}
		return izmeneVOList;
	}
	
	/**
	 * Get list of izmene tip of BLAGAJNIK
	 */
	public List<DnevneIzmeneVO> findIzmeneVOByUporabnika(Integer idNaprave, Integer userId, Date selectedDate) {
		// An empty result is replaced by one virtual shift, so callers always get at least one
		// entry.
		List<DnevneIzmene> izmene = vodenjeIzmenInDnevnikDao.najdiIzmeneByUporabnik(idNaprave, userId, DatumUtils.clearTime(selectedDate)); 
		List<DnevneIzmeneVO> izmeneVOList = new ArrayList<DnevneIzmeneVO>(izmene.isEmpty() ? 1 : izmene.size());
		if (izmene.isEmpty()) {
			// simulate non existing but running izmena
			DnevneIzmene virtualnaIzmena = new DnevneIzmene();
			virtualnaIzmena.setDatum(selectedDate);
			virtualnaIzmena.setFkFursElekNapravaId(idNaprave);
			virtualnaIzmena.setZacetekUserId(userId);
			virtualnaIzmena.setSeq(VIRTUALNA_IZMENA_SEQ);
			izmene.add(virtualnaIzmena);
		}
		for (DnevneIzmene izmena : izmene) {
			DnevneIzmeneVO izmenaVO = getIzmenaVOByBlagajnik(izmena);
			izmeneVOList.add(izmenaVO);
		}
		return izmeneVOList;
	}
	
	/**
	 * Load basic information about the current IzmenaVO of BLAGAJNIKU tip
	 */
	public DnevneIzmeneVO getIzmenaVOByBlagajnik(DnevneIzmene izmena) {
		// The opener's id filters the payment aggregations to that cashier.
		return _getIzmenaVO(izmena, izmena.getZacetekUserId());
	}
	
	/**
	 * List of payement aggregations per user for the selected date, the last entry is the total
	 */
	public List<Obracun> findObracuneXByBlagajnik(Integer idNaprave, Date selectedDate) {
		DnevneIzmene dvignjenaDnevnaIzmena = new DnevneIzmene();
		dvignjenaDnevnaIzmena.setDatum(DatumUtils.clearTime(selectedDate));
		// Interval of the whole accounting day; start and end do not depend on the shifts.
		Timestamp[] dnevniInterval = intervalFromIzmena(dvignjenaDnevnaIzmena);
		// get all blagajniki that created any data for the day
		List<Integer> blagajniki = vodenjeIzmenInDnevnikDao.findBlagajnikeZaDatum(idNaprave, dnevniInterval[0], dnevniInterval[1]);
		// fallback solutiuon - add all blagajniki that had any izmena record 
		List<DnevneIzmene> dnevneIzmene = vodenjeIzmenInDnevnikDao.najdiVseIzmene(idNaprave, selectedDate);
		if (!dnevneIzmene.isEmpty()) {
			for (DnevneIzmene dne : dnevneIzmene) {
				if (dne.getZacetekUserId() != null && !blagajniki.contains(dne.getZacetekUserId())) {
					blagajniki.add(dne.getZacetekUserId());
				}
				if (dne.getKonecUserId() != null && !blagajniki.contains(dne.getKonecUserId())) {
					blagajniki.add(dne.getKonecUserId());
				}
			}
		}
		// Ascending user ids; the total is appended after sorting so it is always the last entry,
		// which zakljuciBlagajnoWithTransaction and buildZakljucekList rely on.
		Collections.sort(blagajniki);
		List<Obracun> obracuni = new ArrayList<Obracun>(blagajniki.size());
		for (Integer blagajnikId : blagajniki) {
			Obracun obracun = new Obracun();
			// for basic payement aggregation
			List<ObracunAgregacija> agPoNacinuPlacila = vodenjeIzmenInDnevnikDao.izmenaPoVrstiPlacila(idNaprave, blagajnikId, dnevniInterval[0], dnevniInterval[1]);
			obracun.setAgPoNacinuPlacila(agPoNacinuPlacila);
			// for artikli aggregation (skupine identa)
			obracun.setAgPoVrstiIdenta(vodenjeIzmenInDnevnikDao.izmenaPoVrstiIdenta(idNaprave, blagajnikId, dnevniInterval[0], dnevniInterval[1]));
			// fill in info about user
			ObracunUporabnik obracunUporabnik = new ObracunUporabnik();
			obracunUporabnik.setNaziv(vodenjeIzmenInDnevnikDao.getFullnameAliNazivBlagajnika(blagajnikId));
			obracunUporabnik.setUporabnikId(blagajnikId);
			obracun.setUporabnik(obracunUporabnik);
			obracuni.add(obracun);
		}
		// add total aggregations
		Obracun total = new Obracun();
		// for basic payement aggregation
		total.setAgPoNacinuPlacila(vodenjeIzmenInDnevnikDao.izmenaPoVrstiPlacila(idNaprave, null, dnevniInterval[0], dnevniInterval[1]));
		// for artikli aggregation (skupine identa)
		total.setAgPoVrstiIdenta(vodenjeIzmenInDnevnikDao.izmenaPoVrstiIdenta(idNaprave, null, dnevniInterval[0], dnevniInterval[1]));				
		// fill in info about user
		ObracunUporabnik unaziv = new ObracunUporabnik();
		unaziv.setNaziv(ScriptEngineVelocity.getStringByName("aggregation_sum_title"));
		// -1 marks the total entry; spremeniVodenjeDnevnika and spremeniTipIzmene skip it by this
		// id.
		unaziv.setUporabnikId(-1);
		total.setUporabnik(unaziv);
		obracuni.add(total);
		return obracuni;
	}
	
	/**
	 * List of invoices of the shift, or of the whole day for a virtual shift or when no user is given
	 */
	public List<Racun> findSeznamRacunov(DnevneIzmene izmena, Integer userId) {
		intervalFromIzmena(izmena);
		Timestamp[] dnevniInterval;
		// A saved shift with a known user uses the span of the shifts shown for that user; a
		// virtual shift or a missing user uses the span of all shifts of the day.
		if (!VIRTUALNA_IZMENA_SEQ.equals(izmena.getSeq()) && userId != null) {
			List<DnevneIzmeneVO> izmeneVOList = getIzmeneForBlagajnikViewX(izmena.getFkFursElekNapravaId(), userId, false, IzmenaTipE.fromValue(izmena.getTipIzmene()), izmena.getDatum());
			List<DnevneIzmene> izmene = new ArrayList<DnevneIzmene>(izmeneVOList.size());
			for (DnevneIzmeneVO izmenaVO : izmeneVOList) {
				izmene.add(izmenaVO.getDnevnaIzmena());
			}
			// Runs from the first listed shift's start to the latest end among them, or to the
			// day's end if one is still open.
			dnevniInterval = _findMaxRange(izmene, izmena.getDatum());
		} else {
			dnevniInterval = dnevniIntervalNaOsnoviIzmen(izmena.getFkFursElekNapravaId(), izmena.getDatum());
		}
		return vodenjeIzmenInDnevnikDao.findSeznamRacunov(izmena.getFkFursElekNapravaId(), userId, dnevniInterval[0], dnevniInterval[1]);
	}

	public String getNazivBlagajnika(Integer idNaprave) {
		return vodenjeIzmenInDnevnikDao.getNazivBlagajnika(idNaprave);
	}
	
	public void updateDnevnaIzmena(DnevneIzmene izmena){
		vodenjeIzmenInDnevnikDao.updateDnevnaIzmena(izmena);
	}
	
	public void posodobiZnesekOdpiranja(Integer idInstance, BigDecimal zacetniZnesek) {
		vodenjeIzmenInDnevnikDao.posodobiZnesekOdpiranja(idInstance, zacetniZnesek);
	}
	
	/**
	 * Joins a transaction that is already running; otherwise starts one and publishes it in the
	 * static field so the DAO writes into it.
	 */
	public void posodobiZnesekOdpiranjaZakljucka(Integer idInstance, BigDecimal zacetniZnesek) {
		if (BlagajnaPos.dbTransaction != null){
			vodenjeIzmenInDnevnikDao.posodobiZnesekOdpiranjaZakljucka(idInstance, zacetniZnesek);
		}else{
			SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
			BlagajnaPos.dbTransaction = db;
			try {
				vodenjeIzmenInDnevnikDao.posodobiZnesekOdpiranjaZakljucka(idInstance, zacetniZnesek);
				// Without this call endTransaction rolls back, so an exception logged by the catch
				// leaves the row unchanged.
				db.setTransactionSuccessful();
			}catch (Exception e) {
				Log.e(VodenjeIzmenInDnevnikBO.class.getSimpleName(), e.getMessage());
			} finally {
				db.endTransaction();
				// Cleared in finally so later writers do not join a transaction that has already
				// ended.
				BlagajnaPos.dbTransaction = null;
			}
		}
	}
	
	public void popraviDatumNaIzmeni(Integer idInstance, Date datum) {
		vodenjeIzmenInDnevnikDao.popraviDatumNaIzmeni(idInstance, datum);
	}

	public Date getInstancaBlagajneLastSyncDate() {
		return vodenjeIzmenInDnevnikDao.getInstancaBlagajneLastSyncDate();
	}
	
	public void posodobiDnevneIzmeneServerInfo(List<NameValueBean> izmene) {
		vodenjeIzmenInDnevnikDao.posodobiDnevneIzmeneServerInfo(izmene);
	}
	
	public String verzijaAplikacije(){
		return vodenjeIzmenInDnevnikDao.verzijaAplikacije();
	}

	public DnevniZakljucek getDnevniZakljucek(Integer idNaprave, Date date) {
		// Closings are stored per accounting date without time, so the time is removed before the
		// lookup.
		Date clearedDate = DatumUtils.clearTime(date);
		return vodenjeIzmenInDnevnikDao.getDnevniZakljucek(idNaprave, clearedDate);
	}
	
	/**
	 * Close shift
	 */
	public DnevneIzmene zapriIzmeno(Integer idNaprave, Integer userId, BigDecimal odpiranjeZnesek, IzmenaTipE tip, LastError lastError) {
		// check if there is opened izmena that can be closed
		DnevneIzmene izmena = getOdprtaIzmena(idNaprave, userId, tip);
		if (izmena == null) {
			// No open shift: the error goes into lastError and nothing is written.
			lastError.setLastError(ScriptEngineVelocity.getStringByName("shift_open_unknown_error"));
			return null;
		}
		return zapriIzmenoByIzmenaWithTransaction(izmena, userId, odpiranjeZnesek);
	}

	/**
	 * Close the given shift, in its own transaction if none is running
	 */
	public DnevneIzmene zapriIzmenoByIzmenaWithTransaction(DnevneIzmene izmena, Integer userId, BigDecimal odpiranjeZnesek) {
		// Expected cash is recomputed at close time, and the difference is the counted amount
		// minus expected. Example: counted 200 and expected 215 give -15.
		izmena.setPricakovano(getPricakovanaGotovina(izmena));
		izmena.setRazlika(odpiranjeZnesek.subtract(izmena.getPricakovano()));
		izmena.setKoncniZnesek(odpiranjeZnesek);
		izmena.setKonecTs(new Timestamp(System.currentTimeMillis()));
		izmena.setKonecUserId(userId);
		// Same join-or-start transaction pattern as posodobiZnesekOdpiranjaZakljucka; if the write
		// fails the exception is reported and rolled back.
		if (BlagajnaPos.dbTransaction != null){
			vodenjeIzmenInDnevnikDao.updateDnevnaIzmena(izmena);
		}else{
			SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
			BlagajnaPos.dbTransaction = db;
			try {
				vodenjeIzmenInDnevnikDao.updateDnevnaIzmena(izmena);
				db.setTransactionSuccessful();
			}catch (Exception e) {
				SsoZennonexLoginBuilder.sendException(e, false);
			} finally {
				db.endTransaction();
				BlagajnaPos.dbTransaction = null;
			}
			
		}
		// The returned object carries the closing values set above whether or not the write was
		// committed.
		return izmena;
	}
	
	/**
	 * Dodaj gotovinski dogodek to currently open izmena
	 */
	public void dodajGotovinskiDogodek(Integer idNaprave, Integer userId, IzmenaTipE tipIzmene, Boolean zahtevajOdprto, GotovinaDogodek dogodek, LastError lastError) {
		// On an error nothing is saved; this includes a shift from an earlier accounting day,
		// which also sets an error.
		DnevneIzmene izmena = imamOdprtoPravilnoIzmeno(idNaprave, userId, tipIzmene, zahtevajOdprto, lastError);
		if (lastError.hasError()) {
			return;
		}
		// The event is linked to the shift by its id and stamped with the user and the current
		// time.
		dogodek.setFkDnevneIzmeneId(izmena.getId());
		dogodek.setUserKre(userId);
		dogodek.setDateKre(new Timestamp(System.currentTimeMillis()));
		vodenjeIzmenInDnevnikDao.shraniGotovinaDogodek(dogodek);
	}
	
	/**
	 * Check if there is already opened izmena that can be closed
	 */
	public DnevneIzmene imamOdprtoPravilnoIzmeno(Integer idNaprave, Integer userId, IzmenaTipE tipIzmene, Boolean zahtevajOdprto, LastError lastError) {
		// Only a closing with a transaction count counts as finished; the placeholder created when
		// a shift opens has none and does not block.
		Date today = getObracunskiDatumDanes();
		DnevniZakljucek danesnjiZakljucek = getDnevniZakljucek(idNaprave, today);
		if (danesnjiZakljucek != null && danesnjiZakljucek.getSteviloTransakcij() != null) {
			lastError.setLastError(ScriptEngineVelocity.getStringByName("shift_register_already_closed"));
			lastError.setLastErrorCode(ERROR_CODE_Z_CLOSED);
			return null;
		}
		// When an open shift is not required the method returns null without error.
		if (Boolean.TRUE.equals(zahtevajOdprto)) {
			DnevneIzmene izmena = getOdprtaIzmena(idNaprave, userId, tipIzmene);
			if (izmena == null) {
				lastError.setLastError(BlagajnaPos.getAppContext().getString(R.string.shift_not_opened));
				lastError.setLastErrorCode(ERROR_CODE_NOT_YET_OPENED);
				return null;
			}
			// A shift left open from another accounting day sets the error code but is still
			// returned.
			if (!DatumUtils.isSameDay(today, izmena.getDatum())) {
				lastError.setLastError(BlagajnaPos.getAppContext().getString(R.string.shift_day_not_yet_closed));
				lastError.setLastErrorCode(ERROR_CODE_NOT_YET_CLOSED);
			}
			return izmena;
		}else{
			return null;
		}
	}
	
	/**
	 * Cut the description at the first " - "
	 */
	public static String trimGotovinskiOpis(String opis){
		String result = opis;
		// Example: "Deposit - extra text" becomes "Deposit"; text without " - " is returned
		// unchanged. The argument must not be null.
		int idx = opis.indexOf(" - ");
		if (idx != -1) {
			result = opis.substring(0, idx);
		}
		return result;
	}
	
	/**
	 * Open shifts from before today
	 */
	public List<DnevneIzmene> getOdprteIzmenePredDanes(){
		// Shifts of earlier accounting days that were never closed.
		return vodenjeIzmenInDnevnikDao.getOdprteIzmenePredDatumom(getObracunskiDatumDanes());
	}
	
	/**
	 * Open daily closings from before today
	 */
	public List<DnevniZakljucek> getOdprteDnevneZakljuckePredDanes(){
		// Closings of earlier accounting days that are still open.
		return vodenjeIzmenInDnevnikDao.getOdprteDnevneZakljuckePredDatumom(getObracunskiDatumDanes());
	}
	
	/**
	 * Close business day
	 */
	public void zakljuciBlagajno(Integer idNaprave, Date zakljucekDatu, Integer userId, LastError lastError) {
		
		DnevniZakljucek zakljucek = getDnevniZakljucek(idNaprave, zakljucekDatu);
		// A closing that already has a transaction count cannot be made again.
		if (zakljucek != null && zakljucek.getSteviloTransakcij() != null) {
			lastError.setLastError(ScriptEngineVelocity.getStringByName("shift_register_already_closed"));
			return;
		}
		List<DnevneIzmene> dnevneIzmene = najdiVseIzmene(idNaprave, zakljucekDatu);
		for (DnevneIzmene izmena : dnevneIzmene) {
			// One open shift of the day blocks the closing entirely.
			if (jeIzmenaOdprta(izmena)){
				lastError.setLastError(ScriptEngineVelocity.getStringByName("shift_open_shift_exists"));
				return;
			}
		}
		// Reuses the placeholder made when a shift opened; otherwise a new closing is filled and
		// saved.
		if (zakljucek == null) {
			zakljucek = new DnevniZakljucek();
		}
		zakljuciBlagajnoWithTransaction(idNaprave, zakljucekDatu, userId, zakljucek, dnevneIzmene);
		// link the izmene to the daily closing
		for (DnevneIzmene izmena : dnevneIzmene) {
			izmena.setFkDnevniZakljucekId(zakljucek.getId());
			vodenjeIzmenInDnevnikDao.updateDnevnaIzmena(izmena);
		}
		
	}
	
	/**
	 * filter aggreagations by vrste placila
	 */
	private BigDecimal _pridobiZnesekIzObracuna(List<ObracunAgregacija> agregacije, Integer vrstaPlacila) {
		for (ObracunAgregacija agregacija : agregacije) {
			// First aggregation whose identifier matches the payment type; 0.00 when the type had
			// no sales.
			if (agregacija.getIdentifier().equals(vrstaPlacila)){
				return agregacija.getZnesek();
			}
		}
		// value not found
		return new BigDecimal("0.00");
	}
	
	/**
	 * Fill the daily closing with totals and save or update it
	 */
	public void zakljuciBlagajnoWithTransaction(Integer idNaprave, Date zakljucekDatu, Integer userId, DnevniZakljucek zakljucek, List<DnevneIzmene> izmeneLocalDB) {
		// Spans the day's shifts, so invoice numbers are taken between first opening and last
		// closing.
		Timestamp[] dnevniInterval = dnevniIntervalNaOsnoviIzmen(idNaprave, zakljucekDatu);
		// sum total payements
		List<Obracun> poBlagajnikih = findObracuneXByBlagajnik(idNaprave, zakljucekDatu);
		// last is agregaton sum for all blagajniki
		Obracun suma = poBlagajnikih.get(poBlagajnikih.size()-1);
		zakljucek.setSumGotovina(_pridobiZnesekIzObracuna(suma.getAgPoNacinuPlacila(), VrstaPlacilaE.GOTOVINA.getValue()));
		zakljucek.setSumTtr(_pridobiZnesekIzObracuna(suma.getAgPoNacinuPlacila(), VrstaPlacilaE.TRR.getValue()));
		// invoices interval
		String[] invoiceStartIdAnInvoiceEndId = najdiStRacunaIntervalZaObdobje(idNaprave, dnevniInterval[0], dnevniInterval[1]);
		zakljucek.setRacunOd(invoiceStartIdAnInvoiceEndId[0]);
		zakljucek.setRacunDo(invoiceStartIdAnInvoiceEndId[1]);
		// get aggregation value
		PorociloProdajeVO porocilo = agrOverview(idNaprave, zakljucekDatu);
		zakljucek.setZnesekProdaje(porocilo.getSkupaZaPlacilo());
		// Setting the transaction count, even to 0, marks this closing as finished for the checks
		// elsewhere in this class.
		zakljucek.setSteviloTransakcij(porocilo.getSteviloTranskacij());
		// aktualno stanje
		if (IzmenaTipE.SAMODEJNO_PO_BLAGAJNI.equals(AppBO.nacinDnevnika())) {
			DnevneIzmene dnevnik = calcBlagajniskiDnevnik(idNaprave, zakljucekDatu);
			zakljucek.setKoncnoStanjeBlagajne(dnevnik != null ? (dnevnik.getPricakovano() != null ? dnevnik.getPricakovano() : BigDecimal.ZERO) :BigDecimal.ZERO);
		}else if (IzmenaTipE.PO_BLAGAJNI.equals(AppBO.nacinDnevnika())) {
			if (izmeneLocalDB != null && !izmeneLocalDB.isEmpty()) {
				// by the way get aktualno stanje for blagajna
				DnevneIzmene dnevnaIzmena = izmeneLocalDB.get(izmeneLocalDB.size() - 1);
				zakljucek.setKoncnoStanjeBlagajne(dnevnaIzmena.getKoncniZnesek() != null ? dnevnaIzmena.getKoncniZnesek() : BigDecimal.ZERO);
			}else {
				DnevneIzmene dnevnik = calcBlagajniskiDnevnik(idNaprave, zakljucekDatu);
				zakljucek.setKoncnoStanjeBlagajne(dnevnik != null ? (dnevnik.getPricakovano() != null ? dnevnik.getPricakovano() : BigDecimal.ZERO) :BigDecimal.ZERO);				
			}
		}else {
			if (izmeneLocalDB != null && !izmeneLocalDB.isEmpty()) {
				// by the way get aktualno stanje for blagajna
				BigDecimal sumKoncni = BigDecimal.ZERO;
				BigDecimal sumZacetni = BigDecimal.ZERO;
				// filter for just one Blagajnik per blagajna
				HashSet<Integer> uniqueBlagajniki = new HashSet<Integer>();
				// Example: cashier A opens with 50 and later 20, cashier B with 30; the opening
				// balance is 80 because only each cashier's first opening counts, while every
				// closing amount is summed.
				for (DnevneIzmene dnevnaIzmena : izmeneLocalDB) {
					// just take first opening amount of the blagajnik
					if (dnevnaIzmena.getZacetniZnesek() != null && !uniqueBlagajniki.contains(dnevnaIzmena.getZacetekUserId())) {
						sumZacetni = sumZacetni.add(dnevnaIzmena.getZacetniZnesek());
						uniqueBlagajniki.add(dnevnaIzmena.getZacetekUserId());
					}
					sumKoncni = sumKoncni.add(dnevnaIzmena.getKoncniZnesek() != null ? dnevnaIzmena.getKoncniZnesek() : BigDecimal.ZERO);
				}
				zakljucek.setZacetnoStanjeBlagajne(sumZacetni);
				zakljucek.setKoncnoStanjeBlagajne(sumKoncni);
			}else {
				BigDecimal zero = BigDecimal.ZERO;
				zakljucek.setZacetnoStanjeBlagajne(zero);
				zakljucek.setKoncnoStanjeBlagajne(zero);
			}
		}
		// other data
		long nowTime = System.currentTimeMillis();
		zakljucek.setKonecTs(new Timestamp(nowTime));
		zakljucek.setKonecUserId(userId);
		// No id means the closing is new and is inserted with creation data; an existing closing
		// is updated.
		if (zakljucek.getId() == null) {
			// new daily closing must be created
			if (zakljucek.getZacetnoStanjeBlagajne() == null) {
				zakljucek.setZacetnoStanjeBlagajne(BigDecimal.ZERO);
			}
			zakljucek.setFkFursElekNapravaId(idNaprave);
			zakljucek.setDatum(zakljucekDatu);
			zakljucek.setUserKre(userId);
			zakljucek.setDateKre(new Timestamp(nowTime));
			vodenjeIzmenInDnevnikDao.saveDnevniZakljucek(zakljucek);
		}else{
			vodenjeIzmenInDnevnikDao.updateDnevniZakljucek(zakljucek);
		}
}
	
	/**
	 * Interval of the day based on its shifts
	 */
	public Timestamp[] dnevniIntervalNaOsnoviIzmen(Integer idNaprave, Date datum){
		// The list comes from the DAO as stored; _findMaxRange treats its first entry as the
		// earliest shift.
		List<DnevneIzmene> izmene = vodenjeIzmenInDnevnikDao.najdiVseIzmene(idNaprave, datum);
		return _findMaxRange(izmene, datum);
	}
	
	/**
	 * filter for first opened shift and last closed shift
	 */
	private Timestamp[] _findMaxRange(List<DnevneIzmene> vseIzmene, Date datum){
		DnevneIzmene virtualnaIzmena = new DnevneIzmene();
		virtualnaIzmena.setDatum(datum);
		
		// Starts with the whole accounting day; with shifts, the start becomes the first shift's
		// start and the end becomes the latest closing time found.
		Timestamp[] dnevniInterval = intervalFromIzmena(virtualnaIzmena);
		Timestamp dnevniIntervalEnd = dnevniInterval[1];
		if (!vseIzmene.isEmpty()) {
			Timestamp zacetek = vseIzmene.get(0).getZacetekTs(); 
			dnevniInterval[0] = zacetek;
			Timestamp konecTs = vseIzmene.get(0).getKonecTs(); 
			// The first shift's end replaces the day end only when it is earlier.
			if (konecTs != null && konecTs.compareTo(dnevniIntervalEnd) < 0) {
				dnevniInterval[1] = konecTs;
			}
			// Example with hour 0: shifts 08:00–12:00 and 13:00–18:00 give 08:00–18:00; if the
			// second were still open the end would be the next midnight.
			for (int i = 1; i < vseIzmene.size(); i++) {
				DnevneIzmene izmena = vseIzmene.get(i);
				Timestamp izmenaKonecTs = izmena.getKonecTs();
				if (izmenaKonecTs != null) {
					if (izmenaKonecTs.compareTo(dnevniInterval[1]) > 0) {
						dnevniInterval[1] = izmenaKonecTs;
					}
				}else {
					// still open shift - use the end of the day
					dnevniInterval[1] = dnevniIntervalEnd;
				}
			}
		}
		return dnevniInterval;
	}
	
	/**
	 * get first invoice of today using dnevni interval
	 */
	private Racun _getPrviRacunDanes(Integer idNaprave) {
		DnevneIzmene dvignjenaDnevnaIzmena = new DnevneIzmene();
		dvignjenaDnevnaIzmena.setDatum(getObracunskiDatumDanes());
		// Whole accounting day of today, not limited to the shifts.
		Timestamp[] dnevniInterval = intervalFromIzmena(dvignjenaDnevnaIzmena);
		// Null user means the first invoice of any user of the device.
		return vodenjeIzmenInDnevnikDao.getPrviRacunDanes(idNaprave, null, dnevniInterval[0], dnevniInterval[1]);
	}
	
	/**
	 * First and last invoice number in the given interval
	 */
	public String[] najdiStRacunaIntervalZaObdobje(Integer idNaprave, Timestamp dnevniIntervalOd, Timestamp dnevniIntervalDo) {
		return vodenjeIzmenInDnevnikDao.najdiStRacunaIntervalZaObdobje(idNaprave, dnevniIntervalOd, dnevniIntervalDo);
	}
	
	/**
	 * Load IzmenaVO viewed from blagajna side
	 */
	public DnevneIzmeneVO getIzmenaVOByBlagajna(DnevneIzmene izmena){
		// A per-cashier shift is aggregated for its opener only; for register types null
		// aggregates all users.
		return _getIzmenaVO(izmena, IzmenaTipE.PO_BLAGAJNIKU.getValue().equals(izmena.getTipIzmene()) ? izmena.getZacetekUserId() : null);
	}
	
	/**
	 * ======================================================
	 * 
	 * ======================== IZMENA VO ===================
	 * 
	 * ======================================================
	 */
	
	private DnevneIzmeneVO _getIzmenaVO(DnevneIzmene izmena, Integer userId) {
		// Interval of this shift; for a virtual or still-open shift the missing bounds come from
		// the date and accounting hour.
		Timestamp[] dnevniInterval = intervalFromIzmena(izmena);
		DnevneIzmeneVO izmenaVO = new DnevneIzmeneVO(izmena);
		if (izmena.getZacetekUserId() != null) {
			String naziv = vodenjeIzmenInDnevnikDao.getFullnameAliNazivBlagajnika(izmena.getZacetekUserId());
			izmenaVO.setBlagajnikOdpiranja(naziv);
		}
		if (izmena.getKonecUserId() != null) {
			// When the same user closed the shift, the opener's name is reused instead of a second
			// lookup.
			if (!izmena.getKonecUserId().equals(izmena.getZacetekUserId())) {
				String naziv = vodenjeIzmenInDnevnikDao.getFullnameAliNazivBlagajnika(izmena.getKonecUserId());
				izmenaVO.setBlagajnikZapiranja(naziv);
			} else {
				izmenaVO.setBlagajnikZapiranja(izmenaVO.getBlagajnikOdpiranja());
			}
		}
		List<ObracunAgregacija> poPlacilu = vodenjeIzmenInDnevnikDao.izmenaPoVrstiPlacila(izmena.getFkFursElekNapravaId(), userId, dnevniInterval[0], dnevniInterval[1]);
		izmenaVO.setPoPlacilu(poPlacilu);
		// Shifts that were never saved have no id and therefore no cash events.
		if (izmena.getId() != null) {
			// might be null in case of only starting izmena
			izmenaVO.setGotovinskiDogodki(vodenjeIzmenInDnevnikDao.izmenaGotovinskiDogodki(izmena.getId()));
		}
		
		// Must run after payments and events are set on the VO, because it reads them to fill the
		// cash fields and the expected amount.
		_buildGotovinskeZapise(izmenaVO.getDnevnaIzmena(), izmenaVO.getPoPlacilu(), izmenaVO.getGotovinskiDogodki());
		vodenjeIzmenInDnevnikDao.updateIzmenaVOWithSkupniZnesek(izmena.getFkFursElekNapravaId(), userId, dnevniInterval[0], dnevniInterval[1], izmenaVO);
		return izmenaVO;
	}
	
	/**
	 * Fill cash amounts of the shift from payment aggregations and cash events
	 */
	private void _buildGotovinskeZapise(DnevneIzmene dnevnaIzmena, List<ObracunAgregacija> poPlacilu, List<ObracunAgregacija> gotovinskiDogodki) {
		// Zeroes every cash field first, so categories with no aggregation count as 0.00 in the
		// sum below.
		_initGotovinskeDogodke(dnevnaIzmena);
		for (ObracunAgregacija agregacija : poPlacilu) {
			if (VrstaPlacilaE.GOTOVINA.getValue().equals(agregacija.getIdentifier())) {
				dnevnaIzmena.setGotovina(agregacija.getZnesek());
				// Only the first cash entry is used.
				break; // doesn't make sense to parse list as long as given property can have only one value
			}
		}
		if (gotovinskiDogodki != null) {
			for (ObracunAgregacija agregacija : gotovinskiDogodki) {
				if (SifVrstaGotovinaDogE.VPLACILA.getValue().equals(agregacija.getIdentifier())) {
					dnevnaIzmena.setVplacila(agregacija.getZnesek());
				}else if (SifVrstaGotovinaDogE.IZPLACILA.getValue().equals(agregacija.getIdentifier())) {
					dnevnaIzmena.setIzplacila(agregacija.getZnesek());
				}else if (SifVrstaGotovinaDogE.NAKUP.getValue().equals(agregacija.getIdentifier())) {
					dnevnaIzmena.setNakup(agregacija.getZnesek());
				}else if (SifVrstaGotovinaDogE.DEPOZIT.getValue().equals(agregacija.getIdentifier())) {
					dnevnaIzmena.setDepozit(agregacija.getZnesek());
				}else if (SifVrstaGotovinaDogE.VRNJENO.getValue().equals(agregacija.getIdentifier())) {
					dnevnaIzmena.setVrnjeno(agregacija.getZnesek());
				}else {
					// Any event type outside the five known ones stops the whole VO build with an
					// exception.
					throw new RuntimeException("Neznan gotovinski dogodek: "+agregacija.getIdentifier());
				}
			}
		}
		// evaluate expected value of gotovina (a.k.a pricakovano)
		dnevnaIzmena.setPricakovano(dnevnaIzmena.getVplacila().add(dnevnaIzmena.getZacetniZnesek() == null ? new BigDecimal("0.00") : dnevnaIzmena.getZacetniZnesek()).add(dnevnaIzmena.getGotovina()).subtract(dnevnaIzmena.getVrnjeno())
				.subtract(dnevnaIzmena.getIzplacila()).subtract(dnevnaIzmena.getNakup()).subtract(dnevnaIzmena.getDepozit()));
	}
	
	/**
	 * Sets the cash fields and the expected amount to 0.00 so additions on them never meet null;
	 * opening and closing amounts are left unchanged.
	 */
	private void _initGotovinskeDogodke(DnevneIzmene dnevnaIzmena) {
		BigDecimal zero = new BigDecimal("0.00");
		// some values can't be null
		dnevnaIzmena.setGotovina(zero);
		dnevnaIzmena.setVplacila(zero);
		dnevnaIzmena.setVrnjeno(zero);
		dnevnaIzmena.setIzplacila(zero);
		dnevnaIzmena.setNakup(zero);
		dnevnaIzmena.setDepozit(zero);
		dnevnaIzmena.setPricakovano(zero);
	}
	/**
	 * Ci blagajna is closed for current day
	 */
	public boolean jeBlagajnaZakljucena(Integer idNaprave, LastError lastError){
		
		DnevniZakljucek zakljucekDanes = getDnevniZakljucek(idNaprave, getObracunskiDatumDanes());
		// A finished closing has a transaction count; the placeholder from opening a shift does
		// not.
		if (zakljucekDanes != null && zakljucekDanes.getSteviloTransakcij() != null) {
			lastError.setLastError(ScriptEngineVelocity.getStringByName("shift_register_already_closed"));
			lastError.setLastErrorCode(ERROR_CODE_Z_CLOSED);
			return true;
		}
		return false;
	}
	
	/**
	 * Warn about consequences of changing the dnevnik setting
	 */
	public void preveriSprememboVodiDnevnik(Integer idNaprave, boolean vodimNovDnevnik, LastError lastError) {
		// Only fills a warning message and never blocks the change; turning the journal on warns
		// when today already has an invoice, turning it off warns when today has shifts.
		if (vodimNovDnevnik) {
			// first check if first invoice of today already exists
			Racun prviRacunDanes = _getPrviRacunDanes(idNaprave);
			if (prviRacunDanes != null) {
				lastError.setLastError(ScriptEngineVelocity.getStringByName("pref_dnevnik_warning_first_invoice_already_exists"));
			}
		}else {
			// if there are any izmene - informative message
			List<DnevneIzmene> danesnjeIzmene = vodenjeIzmenInDnevnikDao.najdiVseIzmene(idNaprave, getObracunskiDatumDanes());
			if (!danesnjeIzmene.isEmpty()) {
				lastError.setLastError(ScriptEngineVelocity.getStringByName("pref_dnevnik_warning_disable_dnevnik"));
			}
		}
	}

	
	/**
	 * Activation of the dnevnik flag - creating required shift(s); deactivation deletes today's shifts
	 */
	public Integer spremeniVodenjeDnevnika(Integer idNaprave, Integer userId, IzmenaTipE tipIzmene, boolean vodimNovDnevnik, LastError lastError) {
		// Turning the journal on opens shifts back-dated to the first invoice of today so existing
		// invoices fall inside them; nothing is opened when today has no invoice. Turning it off
		// deletes today's shifts.
		Integer izmenaId = null;
		if (vodimNovDnevnik) {
			DnevneIzmene dvignjenaDnevnaIzmena = new DnevneIzmene();
			dvignjenaDnevnaIzmena.setDatum(getObracunskiDatumDanes());
			Timestamp[] dnevniInterval = intervalFromIzmena(dvignjenaDnevnaIzmena);
			Racun prviRacunDanes = _getPrviRacunDanes(idNaprave);
			if (prviRacunDanes != null) {
				if (IzmenaTipE.PO_BLAGAJNIKU.equals(tipIzmene)) {
					List<Obracun> obracunByUporabnik = findObracuneXByBlagajnik(idNaprave, dvignjenaDnevnaIzmena.getDatum());
					// One zero-amount shift per user found for today, each starting at that user's
					// first invoice; the returned id is that of the last one opened.
					for (Obracun obracun : obracunByUporabnik) {
						if (obracun.getUporabnik().getUporabnikId().intValue() == -1) continue;
						Racun racunNaPrvaDanes = vodenjeIzmenInDnevnikDao.getPrviRacunDanes(idNaprave, obracun.getUporabnik().getUporabnikId(), dnevniInterval[0], dnevniInterval[1]);
						izmenaId = odpriIzmenoWithExistingTransaction(idNaprave, obracun.getUporabnik().getUporabnikId(), new BigDecimal("0.00"), tipIzmene, lastError, racunNaPrvaDanes.getDateKre());
					}
				} else if (IzmenaTipE.PO_BLAGAJNI.equals(tipIzmene)) {
					// A single register shift starting at the day's first invoice.
					izmenaId = odpriIzmenoWithExistingTransaction(idNaprave, userId, new BigDecimal("0.00"), tipIzmene, lastError, prviRacunDanes.getDateKre());
				}
			}
		}else {
			vodenjeIzmenInDnevnikDao.izbrisiIzmeneByDate(idNaprave, getObracunskiDatumDanes());
		}
		return izmenaId;
	}
	
	/**
	 * Recreate today's shifts for the new shift type
	 */
	public void spremeniTipIzmene(Integer idNaprave, Integer userId, IzmenaTipE tipIzmene, LastError lastError) {
		Date datumObracuna = getObracunskiDatumDanes();
		// Delete all existing shifts of today
		vodenjeIzmenInDnevnikDao.izbrisiIzmeneByDate(idNaprave, datumObracuna);
		if (IzmenaTipE.PO_BLAGAJNIKU.equals(tipIzmene)) {
			List<Obracun> obracunByUporabnik = findObracuneXByBlagajnik(idNaprave, datumObracuna);
			for (Obracun obracun : obracunByUporabnik) {
				// Skips the total entry, which has user id -1.
				if (obracun.getUporabnik().getUporabnikId().intValue() == -1) continue;
				DnevneIzmene tmpIzmena = new DnevneIzmene();
				tmpIzmena.setDatum(datumObracuna);
				Timestamp[] dnevniInterval = intervalFromIzmena(tmpIzmena);
				Racun racunNaPrvaDanes = vodenjeIzmenInDnevnikDao.getPrviRacunDanes(idNaprave, obracun.getUporabnik().getUporabnikId(), dnevniInterval[0], dnevniInterval[1]);
				// Each cashier's shift starts at that cashier's first invoice of the day.
				odpriIzmenoWithExistingTransaction(idNaprave, obracun.getUporabnik().getUporabnikId(), new BigDecimal("0.00"), tipIzmene, lastError, racunNaPrvaDanes.getDateKre());
			}
		} else if(IzmenaTipE.PO_BLAGAJNI.equals(tipIzmene)) {
			// Without any invoice today no register shift is opened.
			Racun firstDay = _getPrviRacunDanes(idNaprave);
			if (firstDay != null) {
				odpriIzmenoWithExistingTransaction(idNaprave, userId, new BigDecimal("0.00"), tipIzmene, lastError, firstDay.getDateKre());
			}
		}else {
			// Types other than per cashier and per register, SAMODEJNO_PO_BLAGAJNI among them, end
			// in an exception after the deletion above.
			throw new RuntimeException("Neznano vodenje izmene: "+tipIzmene);
		}
	}
	
	/**
	 * Cancel today's daily closing
	 */
	public void prekliciDanasnjiZakljucekBlagajne(Integer idNaprave) {
		
		DnevniZakljucek zadnjiDnevniZakljucek = getDnevniZakljucek(idNaprave, getObracunskiDatumDanes());
		// Only a finished closing, one with a transaction count, is cancelled.
		if (zadnjiDnevniZakljucek != null && zadnjiDnevniZakljucek.getSteviloTransakcij() != null) {
			vodenjeIzmenInDnevnikDao.prekliciDanasnjiZakljucekBlagajne(zadnjiDnevniZakljucek.getId());
		}
	}
	
	/**
	 * Delete the daily closing of the given date and detach its shifts
	 */
	public void odstraniDnevniZakljucek(Date datum) {
		SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
		BlagajnaPos.dbTransaction = db;
		try {
			// The date is matched as its millisecond value, so only a stored date with exactly
			// that value matches; of several rows only the first by id is used.
			Cursor cursor = db.rawQuery("select id from dnevni_zakljucek where datum = ? order by id, datum", new String[]{String.valueOf(datum.getTime())});
			if (cursor.getCount() > 0 && cursor.moveToNext()) {
				int zakljucekId = cursor.getInt(0);
				ContentValues values = new ContentValues();
				values.putNull("fk_dnevni_zakljucek_id");
				// Shifts are detached from the closing before its row is deleted, so no shift
				// keeps the removed id.
				BlagajnaPos.dbTransaction.update("dnevne_izmene", values, "fk_dnevni_zakljucek_id = ?", new String[]{Integer.toString(zakljucekId)});
				BlagajnaPos.dbTransaction.delete("dnevni_zakljucek", "id = ?", new String[]{Integer.toString(zakljucekId)});
			}
			cursor.close();
			// Reached only without an exception; otherwise endTransaction rolls back both changes.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			SsoZennonexLoginBuilder.sendException(e, false);
		} finally {
			db.endTransaction();
			BlagajnaPos.dbTransaction = null;
		}
	}
	
	/**
	 * Open a shift with the given start timestamp; returns the already open shift of today if there is one
	 */
	public Integer odpriIzmenoWithExistingTransaction(Integer idNaprave, Integer userId, BigDecimal zacetniZnesek, 
			IzmenaTipE tipIzmene, LastError lastError, Timestamp creationDateParam) {
		DnevneIzmene izmena = getOdprtaIzmena(idNaprave, userId, tipIzmene);
		// Opening is idempotent for a shift already open on the same accounting day: its id is
		// returned and nothing is written. A shift open from another day blocks opening and
		// returns null with an error.
		if (izmena != null && DatumUtils.isSameDay(izmena.getDatum(), getObracunskiDatumDanes())) {
			return izmena.getId();
		}else if (izmena != null) {
			if (IzmenaTipE.PO_BLAGAJNIKU.equals(tipIzmene)) {
				lastError.setLastError("Uporabnik že ima odprto izmeno");
			}else{
				// IzmenaTipE.PO_BLAGAJNI.equals(tipIzmene)
				lastError.setLastError("Blagajna že ima odprto izmeno");
			}
			return null;
		}
		// A missing opening amount is stored as 0.00.
		if (zacetniZnesek == null) {
			zacetniZnesek = new BigDecimal("0.00");
		}
		// The new shift always belongs to today's accounting date, even when its start time is
		// back-dated.
		Date datumObracuna = getObracunskiDatumDanes();
		Integer seq = null;
		if (IzmenaTipE.PO_BLAGAJNIKU.equals(tipIzmene)) {
			// Sequence numbers run per user and date in per-cashier mode, and per register and
			// date otherwise.
			seq = vodenjeIzmenInDnevnikDao.nextSeqByUporabnik(idNaprave, userId, datumObracuna);
		}else{
			// IzmenaTipE.PO_BLAGAJNI.equals(tipIzmene) || IzmenaTipE.SAMODEJNO_PO_BLAGAJNI.equals(tipIzmene)
			seq = vodenjeIzmenInDnevnikDao.nextSeqByBlagajna(idNaprave, datumObracuna);
		}
		DnevneIzmene newIzmena = new DnevneIzmene();
		newIzmena.setDatum(datumObracuna);
		newIzmena.setSeq(seq);
		newIzmena.setZacetniZnesek(zacetniZnesek);
		// use creation date as param
		newIzmena.setZacetekTs(creationDateParam);
		newIzmena.setZacetekUserId(userId);
		newIzmena.setTipIzmene(tipIzmene.getValue());
		newIzmena.setFkFursElekNapravaId(idNaprave);
		// init gotovinske dogodke in case there is no single one for the day
		_initGotovinskeDogodke(newIzmena);
		vodenjeIzmenInDnevnikDao.saveDnevnaIzmena(newIzmena);
		// The id the object holds after saveDnevnaIzmena.
		return newIzmena.getId();
	}
	
	/**
	 * Interval of the shift; a missing start or end is derived from the date and the accounting hour
	 */
	public Timestamp[] intervalFromIzmena(DnevneIzmene izmena) {
		Timestamp[] interval = new Timestamp[2];
		// Read from the DAO at most once and only when a bound has to be derived.
		Integer obracunskaUra = null;
		if (izmena.getZacetekTs() != null) {
			interval[0] = izmena.getZacetekTs();
		}else{
			obracunskaUra = vodenjeIzmenInDnevnikDao.getObracunskaUra();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(izmena.getDatum());
			// reset 
			clearTime(calendar);
			// Example with accounting hour 5: a shift with no timestamps on a given date runs from
			// 05:00 that day to 05:00 the next day; with hour 0 it runs midnight to midnight.
			if (obracunskaUra > 0) {
				calendar.set(Calendar.HOUR_OF_DAY, obracunskaUra);
			}
			interval[0] = new Timestamp(calendar.getTimeInMillis());
		}
		if (izmena.getKonecTs() != null) {
			interval[1] = izmena.getKonecTs();
		}else{
			if (obracunskaUra == null) {
				obracunskaUra = vodenjeIzmenInDnevnikDao.getObracunskaUra();				
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(izmena.getDatum());
			// reset 
			clearTime(calendar);
			// The end is the next day's accounting hour, so a full interval always spans 24 hours
			// of clock time apart from daylight-saving changes.
			calendar.add( Calendar.DAY_OF_MONTH, +1 );
			if (obracunskaUra > 0) {
				calendar.set(Calendar.HOUR_OF_DAY, obracunskaUra);
			}
			interval[1] = new Timestamp(calendar.getTimeInMillis());
		}
		return interval;
	}

	
	public static String dogodekPrefix(Integer splosnaVrsta) {
		// "+ " only for cash paid in; every other type, and null, gets "- ".
		if (SifVrstaGotovinaDogE.VPLACILA.getValue().equals(splosnaVrsta)) {
			return "+ ";
		}
		return "- ";
	}
	
	public void fixNapakaNaEor() {
		vodenjeIzmenInDnevnikDao.fixNapakaNaEor();
	}
	
	/**
	 * Id of a shift that was not sent yet
	 */
	public Integer getNeposlanaIzmenaId(Integer idNaprave) {
		return vodenjeIzmenInDnevnikDao.getNeposlanaIzmenaId(idNaprave);
	}
	
	/**
	 * Id of a daily closing that was not sent yet
	 */
	public Integer getNeposlaniZakljucekId() {
		return vodenjeIzmenInDnevnikDao.getNeposlaniZakljucekId();
	}
	
	/**
	 * Count all izmene records that were not sent (uploaded) to the server
	 */
	public Integer getSteviloNeposlanihIzmen(Integer idNaprave) {
		return vodenjeIzmenInDnevnikDao.getSteviloNeposlanihIzmen(idNaprave);
	}

	public String getFullnameAliNazivBlagajnika(Integer userId) {
		return vodenjeIzmenInDnevnikDao.getFullnameAliNazivBlagajnika(userId);
	}
	
	/**
	 * Get list of all days that are not closed
	 */
	public List<Date> findDatesZaOdprteZakljucke(){
		return vodenjeIzmenInDnevnikDao.findDatesZaOdprteZakljucke();
	}
	
	/**
	 * Get sales aggregation for the selected date
	 */
	public PorociloProdajeVO agrOverview(Integer idNaprave, Date datum) {
		DnevneIzmene dvignjenaDnevnaIzmena = new DnevneIzmene();
		dvignjenaDnevnaIzmena.setDatum(datum);
		Timestamp[] dnevniInterval = intervalFromIzmena(dvignjenaDnevnaIzmena);
		PorociloProdajeVO overviewProdaje = vodenjeIzmenInDnevnikDao.agrOverview(idNaprave, dnevniInterval[0], dnevniInterval[1]);
		// An aggregation over no invoices gives null sums, which are turned into 0.00 and 0 for
		// the closing and reports.
		if (overviewProdaje.getSkupaZaPlacilo() == null) {
			overviewProdaje.setSkupaZaPlacilo(new BigDecimal("0.00"));
		}
		// database field SUM returns null if no value exists
		if (overviewProdaje.getSteviloTranskacij() == null) {
			overviewProdaje.setSteviloTranskacij(0);
		}
		return overviewProdaje;
	}
	
	/**
	 * Returns list of sumarization elements of the cash journal
	 */
	public static List<KeyValue<String, String>> blagajniskiDnevnikVSeznam(DnevneIzmene izmena) {
		List<KeyValue<String,String>> result = null;
		// Opening, closing, expected and difference rows are shown only for register types, since
		// per-cashier journals hold -1 markers in those fields.
		boolean poBlagajni = IzmenaTipE.PO_BLAGAJNI.getValue().equals(izmena.getTipIzmene()) || IzmenaTipE.SAMODEJNO_PO_BLAGAJNI.getValue().equals(izmena.getTipIzmene());
		result = new ArrayList<KeyValue<String,String>>();
		if (poBlagajni) result.add(KeyValue.createMoneyValue(ScriptEngineVelocity.getStringByName("dnevnik_report_start_cash_balance"), izmena.getZacetniZnesek()));
		result.add(KeyValue.createMoneyValue(ScriptEngineVelocity.getStringByName("dnevnik_report_cash"), izmena.getGotovina()));
		result.add(KeyValue.createMoneyValue(ScriptEngineVelocity.getStringByName("dnevnik_report_additional_cash_received"), izmena.getVplacila()));
		result.add(KeyValue.createMoneyValue(ScriptEngineVelocity.getStringByName("dnevnik_report_cash_back_void_invoices"), izmena.getVrnjeno()));
		result.add(KeyValue.createMoneyValue(ScriptEngineVelocity.getStringByName("dnevnik_report_additional_cash_issued"), izmena.getIzplacila()));
		result.add(KeyValue.createMoneyValue(ScriptEngineVelocity.getStringByName("dnevnik_report_purchase_of_goods"), izmena.getNakup()));
		result.add(KeyValue.createMoneyValue(ScriptEngineVelocity.getStringByName("dnevnik_report_bank_deposit"), izmena.getDepozit()));
		if (poBlagajni) {
			result.add(KeyValue.createMoneyValue(ScriptEngineVelocity.getStringByName("dnevnik_report_final_cash_balance"), izmena.getKoncniZnesek()));
			// Blank row separating the movements from the expected and difference lines.
			result.add(new KeyValue("", ""));
			result.add(KeyValue.createMoneyValue(ScriptEngineVelocity.getStringByName("dnevnik_report_expected_cash"), izmena.getPricakovano()));
			result.add(KeyValue.createMoneyValue(ScriptEngineVelocity.getStringByName("dnevnik_report_cash_difference"), izmena.getRazlika()));
		}
		return result;
	}
	
	/**
	 * Clear time
	 */
	public static void clearTime(Calendar calendar){
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}
	
	/**
	 * Shift with its cash events
	 */
	public RemoteDnevnaIzmenaVO buildRemoteDnevnaIzmevaVO(Integer izmenaSeq) {
		RemoteDnevnaIzmenaVO vo = new RemoteDnevnaIzmenaVO();
		vo.setDnevneIzmene(vodenjeIzmenInDnevnikDao.getIzmena(izmenaSeq));
		vo.setDogodki(vodenjeIzmenInDnevnikDao.findGotovinskiDogodki(izmenaSeq));
		return vo;
	}
	
	/**
	 * Build list of KeyValue entries that match ZAKLJUCEK model entry
	 */
	public List<KeyValue<String, String>> buildZakljucekList(DnevniZakljucek zakljucek){
		// Rows are label/value pairs; a null value marks a section heading and an empty label an
		// empty line. With a null closing the list stays empty.
		List<KeyValue<String,String>> result = new ArrayList<KeyValue<String, String>>(10);
		if (zakljucek != null) {
			
			// by payement
			result.add(new KeyValue(ScriptEngineVelocity.getStringByName("report_by_payment_title").toUpperCase(), null));
			
			List<Obracun> izmenaPoNacinuPlacil = this.findObracuneXByBlagajnik(BlagajnaPos.getFkElektronskeNapraveId(), zakljucek.getDatum());
			if (!izmenaPoNacinuPlacil.isEmpty()){
				// The last element is the total over all cashiers.
				Obracun totalSum = izmenaPoNacinuPlacil.get(izmenaPoNacinuPlacil.size()-1);
				for (ObracunAgregacija agregacija : totalSum.getAgPoNacinuPlacila()) {
					result.add(new KeyValue(agregacija.getOpis(), MoneyUtil.print(agregacija.getZnesek())));
				}
			}
			
			// by vrste of items invoked
			result.add(new KeyValue("", null));
			result.add(new KeyValue(ScriptEngineVelocity.getStringByName("report_by_item_type_title").toUpperCase(), null));
			List<Obracun> izmenaPoVrstiIdenta = this.findObracuneXByBlagajnik(BlagajnaPos.getFkElektronskeNapraveId(), zakljucek.getDatum());
			if (!izmenaPoVrstiIdenta.isEmpty()){
				Obracun totalSum = izmenaPoVrstiIdenta.get(izmenaPoVrstiIdenta.size()-1);
				for (ObracunAgregacija agregacija : totalSum.getAgPoVrstiIdenta()) {
					// The description of an item aggregation is passed to getStringByName as a
					// resource name to get the label.
					result.add(new KeyValue(PorociloZFragment.getStringByName(BlagajnaPos.getAppContext(), agregacija.getOpis()), MoneyUtil.print(agregacija.getZnesek())));
				}
			}
			// by vat rates
			result.add(new KeyValue("", null));
			// Tax totals span the day's shifts, like the invoice numbers stored on the closing.
			Timestamp[] dnevniInterval = this.dnevniIntervalNaOsnoviIzmen(zakljucek.getFkFursElekNapravaId(), zakljucek.getDatum());
			List<PovzetekDavkov> povzetekDavkov = this.getPovzetekDavkov(zakljucek.getFkFursElekNapravaId(), dnevniInterval[0], dnevniInterval[1], PovzetekDavkovVO.TAX_TYPE_VAT);
			if (povzetekDavkov != null && !povzetekDavkov.isEmpty()) {
				result.add(new KeyValue(ScriptEngineVelocity.getStringByName("report_vat_items_title").toUpperCase(), null));
				for (PovzetekDavkov davek : povzetekDavkov) {
					// Rates with a missing or zero base are left out.
					if (davek.getOsnova() != null && davek.getOsnova().doubleValue() != 0d) {
						result.add(new KeyValue(LocaleUtils.formatVatPercentage(davek.getDdvOdstotek(), Locale.getDefault())+" ("+ScriptEngineVelocity.getStringByName("ticket_invoice_item_vat_basis")+")", MoneyUtil.print(davek.getOsnova())));
						result.add(new KeyValue(LocaleUtils.formatVatPercentage(davek.getDdvOdstotek(), Locale.getDefault())+" ("+ScriptEngineVelocity.getStringByName("ticket_invoice_item_vat")+")", MoneyUtil.print(davek.getZnesek())));
					}
				}
				result.add(new KeyValue("", null));
				// The "hr" flavor adds two sections to the VAT summary.
				if ("hr".equals(BlagajnaPos.appFlavor())) {
					List<PovzetekDavkov> powzetekDavkovZaPnpDdv = this.getPnpPovzetekDavkov(zakljucek.getFkFursElekNapravaId(), dnevniInterval[0], dnevniInterval[1]);
					if (powzetekDavkovZaPnpDdv != null && !powzetekDavkovZaPnpDdv.isEmpty()) {
						result.add(new KeyValue(ScriptEngineVelocity.getStringByName("sales_report_ticket_pnp_group").toUpperCase(), null));
						for (PovzetekDavkov davek : powzetekDavkovZaPnpDdv) {
							if (davek.getOsnova() != null && davek.getOsnova().doubleValue() != 0d) {
								result.add(new KeyValue(LocaleUtils.formatPnpPercentage(davek.getDdvOdstotek(), Locale.getDefault())+" ("+ScriptEngineVelocity.getStringByName("ticket_invoice_item_vat_basis")+")", MoneyUtil.print(davek.getOsnova())));
								result.add(new KeyValue(LocaleUtils.formatPnpPercentage(davek.getDdvOdstotek(), Locale.getDefault())+" (PNP)", MoneyUtil.print(davek.getZnesek())));
							}
						}
					}
					result.add(new KeyValue("", null));
					List<PovratnaNaknadaVO> powzetekDavkovZaPovratneNaknade = this.getPovratnaNaknadaPovzetekDavkov(zakljucek.getFkFursElekNapravaId(), dnevniInterval[0], dnevniInterval[1]);
					if (powzetekDavkovZaPovratneNaknade != null && !powzetekDavkovZaPovratneNaknade.isEmpty()) {
						result.add(new KeyValue(ScriptEngineVelocity.getStringByName("povratna_naknada_title").toUpperCase(), null));
						for (PovratnaNaknadaVO povratna : powzetekDavkovZaPovratneNaknade) {
							result.add(new KeyValue(povratna.getKolicinaGUI()+" x "+povratna.getFeePriceGUI(), povratna.getFeeGUI()));
						}
					}
					result.add(new KeyValue("", null));
				}
			}
			result.add(new KeyValue(ScriptEngineVelocity.getStringByName("invoice_interval_title").toUpperCase(), null));
			result.add(new KeyValue(zakljucek.getRacunOd(), ""));
			result.add(new KeyValue(zakljucek.getRacunDo(), ""));
			result.add(new KeyValue("", null));
			// Generate blagajniski dnevnik
			if (AppBO.vodimDnevnik()) {
				DnevneIzmene dnevnik = this.calcBlagajniskiDnevnik(zakljucek.getFkFursElekNapravaId(), zakljucek.getDatum());
				if (dnevnik != null) {
					result.add(new KeyValue(ScriptEngineVelocity.getStringByName("report_register_journal").toUpperCase(), null));
					result.addAll(blagajniskiDnevnikVSeznam(dnevnik));
				}
			}
		}
		return result;
	}
	
	/**
	 * Cash journal of the whole day summed over all its shifts
	 */
	@SuppressWarnings("static-access")
	public DnevneIzmene calcBlagajniskiDnevnik(Integer idNaprave, Date datum) {
		List<DnevneIzmene> izmene = vodenjeIzmenInDnevnikDao.najdiVseIzmene(idNaprave, datum);
		if (izmene.isEmpty()) {
			return null;
		}
		// The first shift's type decides how the day is summed.
		IzmenaTipE tip = IzmenaTipE.fromValue(izmene.get(0).getTipIzmene());
		
		DnevneIzmene blagajniskiDnevnik = new DnevneIzmene();
		blagajniskiDnevnik.setTipIzmene(tip.getValue());
		_initGotovinskeDogodke(blagajniskiDnevnik);
		blagajniskiDnevnik.setPricakovano(izmene.get(0).getZacetniZnesek());
		blagajniskiDnevnik.setKoncniZnesek(izmene.get(izmene.size()-1).getKoncniZnesek());
		boolean isKoncniZnesekFix = true;
		// closing amount entered by the user (input type 1) or fixed to the expected amount
		if (Integer.valueOf(1).equals(izmene.get(izmene.size()-1).getPricakovanoInputType())) {
			isKoncniZnesekFix = false;
			Log.d("blagajnaBO", "Končni znesek je vpisan");
		}else{
			Log.d("blagajnaBO", "Končni znesek je FIX");
		}
		
		BigDecimal zero = new BigDecimal("0.00");
		
		DnevneIzmene dvignjenaDnevnaIzmena = new DnevneIzmene();
		dvignjenaDnevnaIzmena.setDatum(datum);
		// Cash sales and refunds are taken for the whole accounting day, while the other cash
		// movements are summed from the amounts stored on each shift.
		Timestamp[] dnevniInterval = intervalFromIzmena(dvignjenaDnevnaIzmena);
		
		// Null amounts on a shift count as 0.00.
		for (DnevneIzmene izmena : izmene) {
			blagajniskiDnevnik.setVplacila(blagajniskiDnevnik.getVplacila().add(izmena.getVplacila() == null ? zero : izmena.getVplacila()));
			blagajniskiDnevnik.setIzplacila(blagajniskiDnevnik.getIzplacila().add(izmena.getIzplacila() == null ? zero : izmena.getIzplacila()));
			blagajniskiDnevnik.setNakup(blagajniskiDnevnik.getNakup().add(izmena.getNakup() == null ? zero : izmena.getNakup()));
			blagajniskiDnevnik.setDepozit(blagajniskiDnevnik.getDepozit().add(izmena.getDepozit() == null ? zero : izmena.getDepozit()));
		}
		blagajniskiDnevnik.setVrnjeno(vodenjeIzmenInDnevnikDao.getGotovinaStornoForTimeInterval(dnevniInterval[0], dnevniInterval[1]));
		blagajniskiDnevnik.setGotovina(vodenjeIzmenInDnevnikDao.getGotovinaForTimeInterval(dnevniInterval[0], dnevniInterval[1]));
		// calc expected amount
		blagajniskiDnevnik.setPricakovano(blagajniskiDnevnik.getVplacila().add(blagajniskiDnevnik.getGotovina()).subtract(blagajniskiDnevnik.getVrnjeno())
				.subtract(blagajniskiDnevnik.getIzplacila()).subtract(blagajniskiDnevnik.getNakup()).subtract(blagajniskiDnevnik.getDepozit()));
		
		// Opening and difference are set only for register types whose last shift has a closing
		// amount; otherwise the opening stays null, which getPricakovanaGotovina checks for.
		if ((IzmenaTipE.PO_BLAGAJNI.equals(tip) || IzmenaTipE.SAMODEJNO_PO_BLAGAJNI.equals(tip)) && blagajniskiDnevnik.getKoncniZnesek() != null) {
			// for blagajna there can be only first shift opening amount and last shift closing amount
			blagajniskiDnevnik.setZacetniZnesek(izmene.get(0).getZacetniZnesek());
			blagajniskiDnevnik.setKoncniZnesek(izmene.get(izmene.size()-1).getKoncniZnesek());
			// Example: movements 115 and opening 100 give expected 215; a counted 200 gives a
			// difference of -15, or 0 when the closing is fixed to expected.
			blagajniskiDnevnik.setPricakovano(blagajniskiDnevnik.getPricakovano().add(blagajniskiDnevnik.getZacetniZnesek()));
			if (isKoncniZnesekFix) {
				blagajniskiDnevnik.setKoncniZnesek(blagajniskiDnevnik.getPricakovano());
			}
			blagajniskiDnevnik.setRazlika(blagajniskiDnevnik.getKoncniZnesek().subtract(blagajniskiDnevnik.getPricakovano()));
			
			// A day that opened and closed with 0.00 reports no difference.
			if (zero.equals(blagajniskiDnevnik.getZacetniZnesek()) && zero.equals(blagajniskiDnevnik.getKoncniZnesek())) {
				blagajniskiDnevnik.setRazlika(zero);
			}
		}else if (IzmenaTipE.PO_BLAGAJNIKU.equals(tip)) {
			// assign artificial values
			blagajniskiDnevnik.setZacetniZnesek(new BigDecimal("-1"));
			blagajniskiDnevnik.setKoncniZnesek(new BigDecimal("-1"));
			blagajniskiDnevnik.setRazlika(null);
		}
		return blagajniskiDnevnik;
	}
	
	/**
	 * filter by date
	 */
	public List<DnevneIzmene> najdiVseIzmeneOnlyForStart(Integer idNaprave, Date datum) {
		return vodenjeIzmenInDnevnikDao.najdiVseIzmeneOnlyForStart(idNaprave, datum);
	}
	
	/**
	 * List of tax aggreagations in the interval
	 */
	public List<PovzetekDavkov> getPovzetekDavkov(Integer fkFursElekNapravaId, java.sql.Timestamp intervalOd, java.sql.Timestamp intervalDo, Integer taxType){
		return vodenjeIzmenInDnevnikDao.getPovzetekDavkov(fkFursElekNapravaId, intervalOd, intervalDo, taxType);
	}
	
	/**
	 * List of refundable fee aggreagations in the interval
	 */
	public List<PovratnaNaknadaVO> getPovratnaNaknadaPovzetekDavkov(Integer fkFursElekNapravaId, java.sql.Timestamp intervalOd, java.sql.Timestamp intervalDo){
		return vodenjeIzmenInDnevnikDao.getPovratnaNaknadaPovzetekDavkov(fkFursElekNapravaId, intervalOd, intervalDo);
	}
	
	/**
	 * List of pnp tax aggreagations in the interval
	 */
	public List<PovzetekDavkov> getPnpPovzetekDavkov(Integer fkFursElekNapravaId, java.sql.Timestamp intervalOd, java.sql.Timestamp intervalDo) {
		return vodenjeIzmenInDnevnikDao.getPnpPovzetekDavkov(fkFursElekNapravaId, intervalOd, intervalDo);
	}
	
	/**
	 * Base and tax aggregation per vat rate, skipping rates with zero base
	 */
	public List<ObracunAgregacija> buildAgZaPovzetekDavkov(List<PovzetekDavkov> povzetekDavkov){
		// Two entries per rate with a nonzero base, one for the base and one for the tax, in the
		// order of the input list.
		List<ObracunAgregacija> agregacijaZaDDV = new ArrayList<ObracunAgregacija>();
		if (povzetekDavkov != null && !povzetekDavkov.isEmpty()) {
			for (PovzetekDavkov davek : povzetekDavkov) {
				if (davek.getOsnova() != null && davek.getOsnova().doubleValue() != 0d) {
					ObracunAgregacija agregacijaZaDDV1 = new ObracunAgregacija();
					agregacijaZaDDV1.setOpis(LocaleUtils.formatVatPercentage(davek.getDdvOdstotek(), Locale.getDefault())+" ("+ScriptEngineVelocity.getStringByName("ticket_invoice_item_vat_basis").toLowerCase()+")");
					agregacijaZaDDV1.setZnesek(davek.getOsnova());
					agregacijaZaDDV.add(agregacijaZaDDV1);
					ObracunAgregacija agregacijaZaDDV2 = new ObracunAgregacija();
					agregacijaZaDDV2.setOpis(LocaleUtils.formatVatPercentage(davek.getDdvOdstotek(), Locale.getDefault())+" ("+ScriptEngineVelocity.getStringByName("ticket_invoice_item_vat")+")");
					agregacijaZaDDV2.setZnesek(davek.getZnesek());
					agregacijaZaDDV.add(agregacijaZaDDV2);
				}
			}
		}
		return agregacijaZaDDV;
	}

	public void dangerIzbrisiVseStareIzmene() {
		vodenjeIzmenInDnevnikDao.dangerIzbrisiVseStareIzmene();
	}
	
	/**
	 * Whether a refund has to be made for a cancelled invoice
	 */
	public boolean zaStorniranRacunNarediVracilo(Integer idNaprave, Integer userId, IzmenaTipE tipIzmene, Timestamp racunTimestamp, Integer racunUserId) {
		// Without an open shift for this mode no refund is made.
		DnevneIzmene danesnjaIzmena = getOdprtaIzmena(idNaprave, userId, tipIzmene);
		if (danesnjaIzmena == null) {
			return false;
		}
		if (IzmenaTipE.PO_BLAGAJNI.equals(tipIzmene) ) {
			// Per register, a cancelled invoice from before the open shift started needs a refund.
			if (racunTimestamp.compareTo(danesnjaIzmena.getZacetekTs()) < 0) {
				return true;
			}
		}else if (IzmenaTipE.PO_BLAGAJNIKU.equals(tipIzmene)) {
			// Per cashier, an invoice made by another user always needs a refund; the cashier's
			// own invoice only when it is older than the shift. Example: a 09:00 invoice cancelled
			// in a shift that began at 12:00 returns true. Other modes return false.
			if (!userId.equals(racunUserId)) {
				return true;
			}else {
				if (racunTimestamp.compareTo(danesnjaIzmena.getZacetekTs()) < 0) {
					return true;
				}
			}
		}
		return false;
	}

	
	public DnevneIzmene zapriIzmeno(Integer idNaprave, Integer userId, BigDecimal odpiranjeZnesek, IzmenaTipE nacinDnevnika, LastError lastError, Integer pricakovanoInputType) {
		// check if there is opened izmena that can be closed
		DnevneIzmene izmena = getOdprtaIzmena(idNaprave, userId, nacinDnevnika);
		if (izmena == null) {
			lastError.setLastError(ScriptEngineVelocity.getStringByName("shift_open_unknown_error"));
			return null;
		}
		// Stored on the shift so calcBlagajniskiDnevnik can tell a typed closing amount (1) from
		// one fixed to the expected amount.
		izmena.setPricakovanoInputType(pricakovanoInputType);
		return zapriIzmenoByIzmenaWithTransaction(izmena, userId, odpiranjeZnesek);
	}

	public DnevneIzmene zapriIzmenoIzZakljucka(DnevneIzmene izmena, Integer userId, BigDecimal odpiranjeZnesek) {
		// Closes a shift the caller already holds, without looking up the open shift first.
		return zapriIzmenoByIzmenaWithTransaction(izmena, userId, odpiranjeZnesek);
	}

}
