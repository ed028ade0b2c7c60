/*
 * Looks up item prices in the ident_cena table that are valid on a given date. najdiVeljavneCene
 * first reads the VAT flag, the decimal count and the billing hour from nastavitve row 1, and
 * moves the date back one day before that hour. It then queries the matching rows and hands the
 * cursor to getVeljavneCene, which builds IdentCenaVO objects. For each price that is not
 * REDNA_CENA, it also loads the full row through findOne and its discount through popustDao.
 * getVeljavnoRednoCenoNaDatum narrows this to a single regular price.
 */
package si.zennonex.blagajna.dao;

import android.database.Cursor;
import android.util.Log;

import java.math.BigDecimal;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import si.zennonex.blagajna.ext.Aktiven;
import si.zennonex.blagajna.ext.DdvZavezanecE;
import si.zennonex.blagajna.ext.IdentCenaVO;
import si.zennonex.blagajna.ext.SifTipCeneE;
import si.zennonex.blagajna.model.IdentCena;
import si.zennonex.blagajna.model.Popust;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.db.CoreDAO;

public class IdentCenaDao extends CoreDAO {

    /**
     * The patterns match the text stored in velja_od/velja_do and cas_od/cas_do; the formatters
     * are static, so every instance shares them.
     */
    private static final SimpleDateFormat onlyDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static final SimpleDateFormat onlyTime = new SimpleDateFormat("HH:mm:ss", Locale.US);

    @Inject
    PopustDao popustDao;

    /**
     * Hands the new instance to the application's inject method. popustDao is used by findPopust
     * and for non-regular prices in getVeljavneCene.
     */
    public IdentCenaDao() {
        super();
        ((BlagajnaPos) BlagajnaPos.getAppContext()).inject(this);
    }

    /**
     * Column indexes follow the select in najdiVeljavneCene: id, cena, cena_brez_ddv,
     * sif_tip_cene_id, velja_od, velja_do. The cursor is read to its end, and the caller closes
     * it.
     */
    private List<IdentCenaVO> getVeljavneCene(final Cursor c, final int obracunskaUra, final int stDecimalk,
            final boolean jeDdvZavezanec) throws ParseException {
        List<IdentCenaVO> objs = new ArrayList<>(c.getCount());
        while (c.moveToNext()) {
            IdentCenaVO obj = new IdentCenaVO();
            obj.setIdentCenaId(c.getInt(0));
            // new BigDecimal(double) keeps the exact binary value, e.g. 1.1 becomes
            // 1.1000000000000000888..., until MoneyUtil.createMoney is applied with stDecimalk
            // below.
            obj.setCena(new BigDecimal(c.getDouble(1)));
            obj.setCenaBrezDdv(c.isNull(2) ? null : new BigDecimal(c.getDouble(2)));
            obj.setTipCeneId(c.getInt(3));
            // velja_od is parsed without a null check, so it must hold yyyy-MM-dd text; malformed
            // text throws ParseException to the caller.
            obj.setVeljaOd(onlyDate.parse(c.getString(4)));
            obj.setVeljaDo(c.isNull(5) ? null : onlyDate.parse(c.getString(5)));
            obj.setJeDdvZavezanec(jeDdvZavezanec);
            obj.setStDecimalk(stDecimalk);
            obj.setObracunskaUra(obracunskaUra);
            if (obj.getCena() != null) {
                obj.setCena(MoneyUtil.createMoney(obj.getCena(), stDecimalk));
            }
            if (obj.getCenaBrezDdv() != null) {
                obj.setCenaBrezDdv(MoneyUtil.createMoney(obj.getCenaBrezDdv(), stDecimalk));
            }
            objs.add(obj);
            if (!SifTipCeneE.REDNA_CENA.getValue().equals(obj.getTipCeneId())) {
                // findOne selects by this id without the date or aktiven filters, so it returns
                // the row just read, including the time, weekday and discount columns that this
                // query does not select.
                obj.setIzrednaCena(findOne(obj.getIdentCenaId()));
                if (obj.getIzrednaCena().getCena() != null) {
                    obj.getIzrednaCena().setCena(MoneyUtil.createMoney(obj.getIzrednaCena().getCena(), stDecimalk));
                }
                if (obj.getIzrednaCena().getCenaBrezDdv() != null) {
                    obj.getIzrednaCena().setCenaBrezDdv(MoneyUtil.createMoney(obj.getIzrednaCena().getCenaBrezDdv(),
                            stDecimalk));
                }
                // The discount is loaded only when the full row names one.
                if (obj.getIzrednaCena().getFkPopustId() != null) {
                    obj.setPopust(popustDao.findOne(obj.getIzrednaCena().getFkPopustId()));
                }
            }
        }
        return objs;
    }

    public IdentCena findOne(final Integer identCenaId) throws ParseException {
        // Returns null when no row has this id. Otherwise every column is copied, and SQL NULL
        // stays null for the nullable columns.
        Cursor c = getReadableDatabase().rawQuery(
                "select id, cena, cena_brez_ddv, velja_od, velja_do, cas_od, cas_do, se_ponavlja, pon, tor, sre, cet, pet, sob, ned, fk_ident_id, sif_tip_cene_id, "
                + "fk_popust_id, aktiven from ident_cena where id = ?", new String[]{identCenaId.toString()});

        IdentCena vo = null;
        while (c.moveToNext()) {
            vo = new IdentCena();
            vo.setId(c.getInt(0));
            vo.setCena(new BigDecimal(c.getDouble(1)));
            vo.setCenaBrezDdv(c.isNull(2) ? null : new BigDecimal(c.getDouble(2)));
            vo.setVeljaOd(onlyDate.parse(c.getString(3)));
            vo.setVeljaDo(c.isNull(4) ? null : onlyDate.parse(c.getString(4)));
            // The time text is parsed on its own, so the Time holds the epoch date plus that time
            // of day in the default time zone.
            vo.setCasOd(c.isNull(5) ? null : new Time(onlyTime.parse(c.getString(5)).getTime()));
            vo.setCasDo(c.isNull(6) ? null : new Time(onlyTime.parse(c.getString(6)).getTime()));
            vo.setSePonavlja(c.isNull(7) ? null : c.getInt(7));
            vo.setPon(c.isNull(8) ? null : c.getInt(8));
            vo.setTor(c.isNull(9) ? null : c.getInt(9));
            vo.setSre(c.isNull(10) ? null : c.getInt(10));
            vo.setCet(c.isNull(11) ? null : c.getInt(11));
            vo.setPet(c.isNull(12) ? null : c.getInt(12));
            vo.setSob(c.isNull(13) ? null : c.getInt(13));
            vo.setNed(c.isNull(14) ? null : c.getInt(14));
            vo.setFkIdentId(c.getInt(15));
            vo.setSifTipCeneId(c.isNull(16) ? null : c.getInt(16));
            vo.setFkPopustId(c.isNull(17) ? null : c.getInt(17));
            vo.setAktiven(c.isNull(18) ? null : c.getInt(18));
        }
        c.close();
        return vo;
    }

    public Popust findPopust(Integer popustId) {
        return popustDao.findOne(popustId);
    }

    /**
     * Vrne trenutno veljavno redno ceno artikla ali null, če ni
     */
    public IdentCena getTrenutnoVeljavnoRednoCeno(Integer identId) {
        Date date = new Date();
        return getVeljavnoRednoCenoNaDatum(identId, date);
    }

    /**
     * With samoRednaCena true and a limit of 1, the query yields at most one regular price: the
     * valid one with the earliest velja_od. Only its id, prices and dates are copied, and null is
     * returned when there is none.
     */
    public IdentCena getVeljavnoRednoCenoNaDatum(Integer identId, Date datumVeljavnosti) {
        List<IdentCenaVO> identCene = najdiVeljavneCene(identId, datumVeljavnosti, true, 1);
        if (identCene.isEmpty()) {
            return null;
        }
        IdentCena identCena = new IdentCena();
        identCena.setId(identCene.get(0).getIdentCenaId());
        identCena.setCena(identCene.get(0).getCena());
        identCena.setCenaBrezDdv(identCene.get(0).getCenaBrezDdv());
        identCena.setVeljaOd(identCene.get(0).getVeljaOd());
        identCena.setVeljaDo(identCene.get(0).getVeljaDo());
        return identCena;
    }

    public List<IdentCenaVO> najdiVeljavneCene(final Integer identId) {
        // Uses the current moment, every price type and no row limit.
        return najdiVeljavneCene(identId, new Date(), false, null);
    }

    public List<IdentCenaVO> najdiVeljavneCene(final Integer identId, final Date datum, final boolean samoRednaCena,
            final Integer limit) {
        Cursor nastavitveC = null;
        Cursor c = null;
        // These defaults apply when nastavitve has no row with id 1: not a VAT payer, 2 decimals,
        // and billing hour 0, which never shifts the date.
        boolean ddvZavezanec = false;
        int stDecimalk = 2;
        int obracunskaUra = 0;
        try {
            nastavitveC = getReadableDatabase().rawQuery(
                    "select n.ddv_zavezanec, n.st_decimalk_neto_cena, n.obracunska_ura from nastavitve n where n.id = 1",
                    null);
            while (nastavitveC.moveToNext()) {
                // A NULL ddv_zavezanec becomes null, which never equals DA, so it counts as not a
                // VAT payer.
                ddvZavezanec = DdvZavezanecE.DA.getValue().equals(nastavitveC.isNull(0) ? null : nastavitveC.getInt(0));
                stDecimalk = nastavitveC.getInt(1);
                obracunskaUra = nastavitveC.getInt(2);
            }
        } finally {
            if (nastavitveC != null) {
                nastavitveC.close();
            }
        }

        // Example: with obracunskaUra 5, a time of 03:30 has hour 3 < 5, so the previous day's
        // prices apply; at 05:00 the same day is used.
        Calendar datumVeljavnosti = Calendar.getInstance();
        datumVeljavnosti.setTime(datum);
        // pred obračunsko uro še velja prejšnji dan
        if (obracunskaUra != 0 && datumVeljavnosti.get(Calendar.HOUR_OF_DAY) < obracunskaUra) {
            datumVeljavnosti.add(Calendar.DATE, -1);
        }

        // Dates are compared as text, which works because yyyy-MM-dd strings sort like dates. Both
        // velja_od and velja_do are checked against the date; velja_od is also used for ordering.
        String sql = "select ic.id, ic.cena, ic.cena_brez_ddv, ic.sif_tip_cene_id, ic.velja_od, ic.velja_do from ident_cena ic where ic.fk_ident_id = ? "
                + "and (ic.velja_do is null or ic.velja_do >= ?) and substr(ic.velja_od, 1, 10) <= ? AND (ic.aktiven = ? or ic.aktiven is null)"
                + (samoRednaCena ? " AND ic.sif_tip_cene_id = ?" : "")
                + " order by ic.sif_tip_cene_id, ic.velja_od" + (limit != null ? " LIMIT " + limit : "");
        // The argument count must match the placeholders: four always, and a fifth only when the
        // type filter is added.
        final int sqlArgsSize = samoRednaCena ? 5 : 4;
        // Results are ordered by sif_tip_cene_id and then velja_od, and limit is appended to the
        // SQL as text.
        String[] sqlArgs = new String[sqlArgsSize];
        sqlArgs[0] = String.valueOf(identId);
        sqlArgs[1] = onlyDate.format(datumVeljavnosti.getTime());
        sqlArgs[2] = sqlArgs[1];
        // Rows whose aktiven is NULL also count as active.
        sqlArgs[3] = String.valueOf(Aktiven.DA.getValue());
        if (samoRednaCena) {
            sqlArgs[4] = String.valueOf(SifTipCeneE.REDNA_CENA.getValue());
        }
        try {
            c = getReadableDatabase().rawQuery(sql, sqlArgs);
            return getVeljavneCene(c, obracunskaUra, stDecimalk, ddvZavezanec);
        } catch (ParseException ex) {
            Log.e("IdentCenaDao", "Datum parse error", ex);
            throw new RuntimeException("Datum parse error", ex);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

}
