/*
 * Reports that turn a requested date range and period code into one accounting interval with
 * DatumUtils.obracunskiDatum, then pass that interval to RacunDao, PorocilaDao or UporabnikDao for
 * aggregate queries. Each public query method repeats this conversion first, so calls with the
 * same dateFrom, dateTo and obdobje query the same start and end. The DAO fields are filled only
 * through the DaggerSupport constructor. izracunObracuna is the only method that combines several
 * DAO results, building one Obracun per user.
 */
package si.zennonex.blagajna.service.bo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import si.zennonex.blagajna.ext.KolicinaProdajeAgregacija;
import si.zennonex.blagajna.ext.Obracun;
import si.zennonex.blagajna.ext.ObracunAgregacija;
import si.zennonex.blagajna.ext.ObracunUporabnik;
import si.zennonex.blagajna.ext.PorociloProdajeVO;
import si.zennonex.blagajna.model.PovzetekDavkov;
import si.zennonex.blagajna.service.DaggerSupport;
import si.zennonex.blagajna.service.dao.PorocilaDao;
import si.zennonex.blagajna.service.dao.RacunDao;
import si.zennonex.blagajna.service.dao.UporabnikDao;
import si.zennonex.utils.DatumUtils;

import org.apache.log4j.Logger;

public class PorocilaBO {

    private static final Logger log = Logger.getLogger(PorocilaBO.class);

    /**
     * Field-injected DAOs; the no-arg constructor does not inject them, so they stay null unless
     * inject is called on this instance.
     */
    @Inject PorocilaDao porocilaDao;
    @Inject RacunDao racunDao;
    @Inject UporabnikDao uporabnikDao;

    public PorocilaBO() {
    }

    /**
     * Element 0 of the interval array is used as the start and element 1 as the end; the third DAO
     * argument gets blagajnaId here.
     */
    public List<ObracunAgregacija> agregacijaPoVrstiPlacila(Date dateFrom, Date dateTo, Integer blagajnaId, int obdobje) {
        Date[] intervalDatumov = DatumUtils.obracunskiDatum(dateFrom, dateTo, obdobje);
        Date start = intervalDatumov[0];
        Date end = intervalDatumov[1];

        return racunDao.agregacijaPoVrstiPlacila(start, end, blagajnaId);
    }

    /**
     * The third DAO argument is null here, while izracunObracuna passes a user id in that slot.
     */
    public List<ObracunAgregacija> agregacijaSkupajPoVrstiIdenta(Date dateFrom, Date dateTo, int obdobje) {
        Date[] intervalDatumov = DatumUtils.obracunskiDatum(dateFrom, dateTo, obdobje);
        Date start = intervalDatumov[0];
        Date end = intervalDatumov[1];

        return racunDao.agregacijaPoVrstiIdenta(start, end, null);
    }

    /**
     * Same DAO method as agregacijaPoVrstiPlacila, but with null in the third slot instead of
     * blagajnaId.
     */
    public List<ObracunAgregacija> agregacijaSkupajPoVrstiPlacila(Date dateFrom, Date dateTo, int obdobje) {
        Date[] intervalDatumov = DatumUtils.obracunskiDatum(dateFrom, dateTo, obdobje);
        Date start = intervalDatumov[0];
        Date end = intervalDatumov[1];

        return racunDao.agregacijaPoVrstiPlacila(start, end, null);
    }

    /**
     * Returns nothing; the DAO writes its results into the caller's porocilo object.
     */
    public void getSkupajDnevnoAgregacija(Date dateFrom, Date dateTo, int obdobje, Integer blagajnaId, PorociloProdajeVO porocilo) {
        Date[] intervalDatumov = DatumUtils.obracunskiDatum(dateFrom, dateTo, obdobje);
        Date start = intervalDatumov[0];
        Date end = intervalDatumov[1];

        racunDao.getSkupajDnevnoAgregacija(start, end, blagajnaId, porocilo);
    }

    /**
     * Builds one Obracun per user that uporabnikDao lists for the interval and register; an empty
     * user list gives an empty result.
     */
    public List<Obracun> izracunObracuna(Date dateFrom, Date dateTo, Integer blagajnaId, int obdobje) {
        Date[] intervalDatumov = DatumUtils.obracunskiDatum(dateFrom, dateTo, obdobje);
        Date start = intervalDatumov[0];
        Date end = intervalDatumov[1];

        List<Obracun> seznamObracunov = new ArrayList<>();

        List<ObracunUporabnik> uporabnikList = uporabnikDao.seznamUporabnikovBlagajne(start, end, blagajnaId);

        // Each user costs two more queries, so 3 users mean 1 + 3 × 2 = 7 DAO calls.
        for (ObracunUporabnik uporabnik : uporabnikList) {
            Obracun obracun = new Obracun();
            obracun.setUporabnik(uporabnik);

            // Both aggregations use the user's id as the third argument, so each Obracun holds
            // that user's totals for the same start and end.
            obracun.setAgPoVrstiIdenta(
                    racunDao.agregacijaPoVrstiIdenta(start, end, uporabnik.getUporabnikId()));
            obracun.setAgPoNacinuPlacila(
                    racunDao.agregacijaPoVrstiPlacila(start, end, uporabnik.getUporabnikId()));

            seznamObracunov.add(obracun);
        }

        return seznamObracunov;

    }

    /**
     * The map comes straight from porocilaDao, keyed as that DAO builds it.
     */
    public Map<Integer, List<KolicinaProdajeAgregacija>> najdiProdaneIdentePoUporabnikih(Date dateFrom, Date dateTo, Integer blagajnaId, int obdobje) {
        Date[] intervalDatumov = DatumUtils.obracunskiDatum(dateFrom, dateTo, obdobje);
        Date start = intervalDatumov[0];
        Date end = intervalDatumov[1];

        return porocilaDao.najdiProdaneIdentePoUporabnikih(start, end, blagajnaId);
    }

    public List<KolicinaProdajeAgregacija> najdiProdateIdente(Date dateFrom, Date dateTo, int obdobje) {
        Date[] intervalDatumov = DatumUtils.obracunskiDatum(dateFrom, dateTo, obdobje);
        Date start = intervalDatumov[0];
        Date end = intervalDatumov[1];

        return porocilaDao.najdiProdaneIdente(start, end);
    }

    /**
     * Returns the DAO's String array for the interval unchanged.
     */
    public String[] najdiStRacunaIntervalZaObdobje(Date dateFrom, Date dateTo, int obdobje) {
        Date[] intervalDatumov = DatumUtils.obracunskiDatum(dateFrom, dateTo, obdobje);
        Date start = intervalDatumov[0];
        Date end = intervalDatumov[1];

        return racunDao.najdiStRacunaIntervalZaObdobje(start, end);
    }

    public PovzetekDavkov pridobiSkupajDavke(Date dateFrom, Date dateTo, int obdobje) {
        Date[] intervalDatumov = DatumUtils.obracunskiDatum(dateFrom, dateTo, obdobje);
        Date start = intervalDatumov[0];
        Date end = intervalDatumov[1];

        return racunDao.pridobiSkupajDavke(start, end);
    }

    public BigDecimal pridobiZnesekProdaje(Date dateFrom, Date dateTo, int obdobje) {
        Date[] intervalDatumov = DatumUtils.obracunskiDatum(dateFrom, dateTo, obdobje);
        Date start = intervalDatumov[0];
        Date end = intervalDatumov[1];

        return racunDao.pridobiZnesekProdaje(start, end);
    }

    /**
     * Injection happens only for a non-null support; with null the DAO fields stay null and every
     * query method fails when it reaches its DAO call.
     */
    public PorocilaBO(DaggerSupport support) {
        if (support != null) support.inject(this);
    }
}
