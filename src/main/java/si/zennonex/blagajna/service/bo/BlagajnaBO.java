/*
 * Runs a point-of-sale register's cash shifts and its daily closing. Shifts are opened and closed
 * per user through BlagajnaDao, and their date is moved back a day when the current hour falls
 * before a configured offset after midnight. The daily closing refuses to run while any receipt or
 * shift is open. Otherwise it pulls sales, item-type, payment-type and tax totals for the
 * accounting period from RacunDao into one record and hands it to BlagajnaDao. Both DAO fields
 * must be injected before any business method is called.
 */
package si.zennonex.blagajna.service.bo;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import si.zennonex.blagajna.ext.DnevniZakljucekVO;
import si.zennonex.blagajna.ext.ObracunAgregacija;
import si.zennonex.blagajna.ext.PorociloProdajeVO;
import si.zennonex.blagajna.ext.VrstaIdentaE;
import si.zennonex.blagajna.ext.VrstaPlacilaE;
import si.zennonex.blagajna.model.DnevneIzmene;
import si.zennonex.blagajna.model.DnevniZakljucek;
import si.zennonex.blagajna.service.DaggerSupport;
import si.zennonex.blagajna.service.dao.BlagajnaDao;
import si.zennonex.blagajna.service.dao.RacunDao;
import si.zennonex.data.DBPageRequest;
import si.zennonex.utils.DatumUtils;
import si.zennonex.utils.MoneyUtil;

import org.apache.log4j.Logger;

/**
 * BO za delo z blagajno
 */
public class BlagajnaBO {

	private static final Logger log = Logger.getLogger(BlagajnaBO.class);

	/**
	 * Error codes returned by zakljuciBlagajno; a null return there means the closing was stored.
	 */
	public static final Integer ERR_ODPRTI_RAVUNI = 1;
	public static final Integer ERR_ODPRTE_IZMENE = 2;

	@Inject
	BlagajnaDao blagajnaDao;

	@Inject
	RacunDao racunDao;

	public BlagajnaBO() {

	}

	/**
	 * Moves a timestamp into the previous accounting day when its hour is before the offset,
	 * keeping the time of day. Example: offset 4 and 02:30 on the 10th gives 02:30 on the 9th,
	 * while 05:00 stays on the 10th. The offset must be non-null because it is unboxed for the
	 * comparison, and an offset of zero or less leaves the date unchanged.
	 */
	private Date getObrcunskiDatum(Date date, Integer odmikObracunskegaDnevaOdPolnoci) {
		// odmik. Ce je ta opredeljen...
		if (odmikObracunskegaDnevaOdPolnoci > 0) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			int curh = cal.get(Calendar.HOUR_OF_DAY);

			if (curh < odmikObracunskegaDnevaOdPolnoci) {
				// se ne sme premakniti naprej..
				cal.add(Calendar.DATE, -1);
				return cal.getTime();
			}
		}
		return date;
	}

	public DnevniZakljucek najdiDnevniZakljucek(Date datum) {
		return blagajnaDao.najdiDnevniZakljucek(datum);
	}

	public List<DnevneIzmene> najdiOdprteIzmene(Integer userId) {
		return blagajnaDao.najdiOdprteIzmene(userId);
	}

	/**
	 * The lookup date is shifted the same way as when a shift is opened, so a query made after
	 * midnight but before the offset matches the previous day's shift.
	 */
	public DnevneIzmene najdiZadnjoZaprtoIzmeno(Date datum, Integer userId, Integer odmikObracunskegaDnevaOdPolnoci) {

		datum = getObrcunskiDatum(datum, odmikObracunskegaDnevaOdPolnoci);
		return blagajnaDao.najdiZadnjoZaprtoIzmeno(datum, userId);
	}

	/**
	 * This does nothing if the user already has an open shift, so repeated calls cannot open a
	 * second one. The start timestamp is the current time, while the shift date is the shifted
	 * accounting date.
	 */
	public void odpriIzmeno(BigDecimal znesek, Integer userId, Integer napravaId, Integer odmikObracunskegaDnevaOdPolnoci) {

		// The guard relies on the DAO returning an empty list rather than null when the user has
		// no open shift.
		List<DnevneIzmene> odpriteIzmene = blagajnaDao.najdiOdprteIzmene(userId);
		if (odpriteIzmene.size() == 0) {

			Date datum = getObrcunskiDatum(new Date(), odmikObracunskegaDnevaOdPolnoci);

			DnevneIzmene izmena = new DnevneIzmene();
			izmena.setDatum(datum);
			izmena.setZacetniZnesek(znesek);
			izmena.setZacetekTs(new Timestamp(System.currentTimeMillis()));
			izmena.setZacetekUserId(userId);
			izmena.setFkFursElekNapravaId(napravaId);
			blagajnaDao.odpriIzmeno(izmena);
		}
	}

	public String verzijaAplikacije() {
		return blagajnaDao.verzijaAplikacije();
	}

	//
	// ZAKLJUCEK BLAGAJNE
	//
	public Integer zakljuciBlagajno(Date datum, int odmikObracunskegaDnevaOdPolnoci, Integer napravaId, Integer userId) {
		// piace!, ne sme biti odprtih racunov
		if (racunDao.findAllOdprteRacune(null, new DBPageRequest(0, 1)).getContent().size() != 0) return ERR_ODPRTI_RAVUNI;

		// mora biti zaprta blagajna
		List<DnevneIzmene> najdoIzmene = blagajnaDao.najdiOdprteIzmene(null);
		if (najdoIzmene.size() > 0) return ERR_ODPRTE_IZMENE;

		DnevniZakljucek zakljucek = new DnevniZakljucek();
		zakljucek.setDatum(datum);
		// The returned array holds the start of the accounting period at index 0 and its end at
		// index 1, and every total query below uses this same pair so the figures cover the same
		// interval.
		Date[] dd = DatumUtils.obracunskiDatum(datum, null, odmikObracunskegaDnevaOdPolnoci);
		Date datumOd = dd[0];
		Date datumDo = dd[1];

		// pridobis stevilke racunov, ki so obdelani..
		String[] zaporedja = racunDao.najdiStRacunaIntervalZaObdobje(datumOd, datumDo);
		zakljucek.setRacunOd(zaporedja[0]);
		zakljucek.setRacunDo(zaporedja[1]);

		// skupni znesek prodaje
		PorociloProdajeVO p = new PorociloProdajeVO();
		racunDao.getSkupajDnevnoAgregacija(datumOd, datumDo, null, p);
		// A period with no sales leaves the total null, so zero is stored instead.
		if (p.getSkupaZaPlacilo() == null) {
			zakljucek.setZnesekProdaje(MoneyUtil.createMoney("0"));
		} else {
			zakljucek.setZnesekProdaje(p.getSkupaZaPlacilo());
		}

		// NAPRAVA ID
		zakljucek.setFkFursElekNapravaId(napravaId);

		// User jeeee
		Date now = new Date();
		zakljucek.setUserKre(userId);
		zakljucek.setDateKre(new Timestamp(now.getTime()));

		// seštejem končne vsote...
		Map<Object, ObracunAgregacija> stevci = new HashMap<>();
		// Rows are keyed by their identifier so each item category can be looked up directly, and
		// any category with no sales gets zero.
		List<ObracunAgregacija> skupajPoVrstahIdentov = racunDao.agregacijaPoVrstiIdenta(datumOd, datumDo, null);
		for (ObracunAgregacija c : skupajPoVrstahIdentov) {
			stevci.put(c.getIdentifier(), c);
		}

		ObracunAgregacija oaObracunAgregacija = stevci.get(VrstaIdentaE.MATERIAL.getValue());
		if (oaObracunAgregacija != null) zakljucek.setSumArtikel(oaObracunAgregacija.getZnesek());
		else zakljucek.setSumArtikel(MoneyUtil.createMoney("0"));

		ObracunAgregacija oStoritve = stevci.get(VrstaIdentaE.STORITVE.getValue());
		if (oStoritve != null) zakljucek.setSumStoritev(oStoritve.getZnesek());
		else zakljucek.setSumStoritev(MoneyUtil.createMoney("0"));

		ObracunAgregacija oHrana = stevci.get(VrstaIdentaE.HRANA.getValue());
		if (oHrana != null) zakljucek.setSumHrana(oHrana.getZnesek());
		else zakljucek.setSumHrana(MoneyUtil.createMoney("0"));

		ObracunAgregacija oCigareti = stevci.get(VrstaIdentaE.CIGARETI.getValue());
		if (oCigareti != null) zakljucek.setSumCigareti(oCigareti.getZnesek());
		else zakljucek.setSumCigareti(MoneyUtil.createMoney("0"));

		ObracunAgregacija oDelo = stevci.get(VrstaIdentaE.DELO.getValue());
		if (oDelo != null) zakljucek.setSumDelo(oDelo.getZnesek());
		else zakljucek.setSumDelo(MoneyUtil.createMoney("0"));
		// The map is cleared before it is reused for payment types, so item-type rows cannot be
		// matched by a payment-type key.
		stevci.clear();

		List<ObracunAgregacija> skupajPoVrstahPlacil = racunDao.agregacijaPoVrstiPlacila(datumOd, datumDo, null);
		for (ObracunAgregacija c : skupajPoVrstahPlacil) {
			stevci.put(c.getIdentifier(), c);
		}
		ObracunAgregacija gotovina = stevci.get(VrstaPlacilaE.GOTOVINA.getValue());
		if (gotovina != null) zakljucek.setSumGotovina(gotovina.getZnesek());
		else zakljucek.setSumGotovina(MoneyUtil.createMoney("0"));

		ObracunAgregacija kartica = stevci.get(VrstaPlacilaE.CREDIT_CARD.getValue());
		if (kartica != null) zakljucek.setSumKartica(kartica.getZnesek());
		else zakljucek.setSumKartica(MoneyUtil.createMoney("0"));

		ObracunAgregacija ttr = stevci.get(VrstaPlacilaE.TRR.getValue());
		if (ttr != null) zakljucek.setSumTtr(ttr.getZnesek());
		else zakljucek.setSumTtr(MoneyUtil.createMoney("0"));

		DnevniZakljucekVO dnevniZakljucekVO = new DnevniZakljucekVO();
		dnevniZakljucekVO.setDnevniZakljucek(zakljucek);
		// The tax summary travels with the closing record, so both are persisted by one DAO call.
		dnevniZakljucekVO.setPovzetekDavkov(racunDao.pridobiSkupajDavke(datumOd, datumDo));

		blagajnaDao.zakljuciBlagajno(dnevniZakljucekVO);

		return null;
	}

	public void zapriIzmeno(BigDecimal znesek, Integer userId) {
		// Only the first open shift found is closed, and nothing happens if the user has none. The
		// closing user is stored separately from the user who opened the shift.
		List<DnevneIzmene> odpriteIzmene = blagajnaDao.najdiOdprteIzmene(userId);

		if (odpriteIzmene.size() > 0) {
			DnevneIzmene izmena = odpriteIzmene.get(0);
			izmena.setKoncniZnesek(znesek);
			izmena.setKonecTs(new Timestamp(System.currentTimeMillis()));
			izmena.setKonecUserId(userId);
			blagajnaDao.zapriIzmeno(izmena);
		}
	}

	/**
	 * With a null injector nothing is injected here, so the DAO fields stay unset unless something
	 * else fills them.
	 */
	public BlagajnaBO(DaggerSupport injector) {
		if (injector != null) injector.inject(this);
	}
}
