/*
 * Reads and writes the SQLite tables behind invoices (racun) and the rows that hang off them:
 * items, tax summaries, partial payments, card transactions, tips, reference documents, orders and
 * the per-year sequence counter. Every query is raw SQL with bound string arguments. Rows become
 * model objects through the mapper from BlagajnaInstanceKey.registry. Writes either go through the
 * mapper's ContentValues plus DaoHelper replace/insert, or set single columns with direct updates.
 * New rows get the table's current max(id) plus one as their id. Several lookups limit a query to
 * one accounting year by building a January-to-December span, passing it through
 * DatumUtils.obracunskiDatum, and comparing date_kre as text against the two dates that come back.
 */
package zennonex.si.spletsispos.service.dao;

import mapping.EntityInfo;

import orm.CursorMapper;
import orm.EntityRegistry;
import orm.BlagajnaInstanceKey;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.landenia.mobilepos.utils.SntpClient;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import si.zennonex.bean.NameValueBean;
import si.zennonex.blagajna.dao.DaoHelper;
import si.zennonex.blagajna.ext.DelnoPlaciloVO;
import si.zennonex.blagajna.ext.ObracunAgregacija;
import si.zennonex.blagajna.ext.PorociloProdajeVO;
import si.zennonex.blagajna.ext.PovzetekDavkovVO;
import si.zennonex.blagajna.ext.StatusRacunE;
import si.zennonex.blagajna.ext.VrstaRacunaE;
import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.blagajna.model.DelnoPlacilo;
import si.zennonex.blagajna.model.Ident;
import si.zennonex.blagajna.model.OrderTable;
import si.zennonex.blagajna.model.PostavkaRacuna;
import si.zennonex.blagajna.model.PovzetekDavkov;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.blagajna.model.RacunTip;
import si.zennonex.blagajna.model.ReferencniDokumenti;
import si.zennonex.blagajna.model.ServerOrder;
import si.zennonex.blagajna.model.Uporabnik;
import si.zennonex.blagajna.service.dao.RacunDao;
import si.zennonex.data.DBPage;
import si.zennonex.data.DBPageImpl;
import si.zennonex.data.DBPageRequest;
import si.zennonex.utils.DatumUtils;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.db.CoreDAO;
import zennonex.si.spletsispos.v2.DbHelper;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

/**
 * Most reads use getReadableDatabase() from CoreDAO, while inserts, deletes, updates and the
 * sequence-number lookups use the static BlagajnaPos.dbTransaction handle; a query on that same
 * handle sees rows written on it earlier, which is what the max(id)+1 and numbering queries depend
 * on.
 */
public class RacunDaoImpl extends CoreDAO implements RacunDao {
    @Override
    public Integer getSteviloLokalnihRacunov(Integer uporabnikId) {
        int result = 0;

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("select count(r.id) from Racun as r where r.server_id is null and r.status <> 1", null);

        while(cursor.moveToNext()){
            result = cursor.getInt(0);
        }

        cursor.close();

        return result;
    }

    @Override
    public Integer getSteviloNeptrjenihRacunov(Integer uporabnikId) {
        int result = 0;

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("select count(r.id) from Racun as r where r.vrsta_racuna <> 2 and r.vrsta_racuna <> 8  and r.eor is null and r.status <> 1", null);

        while(cursor.moveToNext()){
            result = cursor.getInt(0);
        }

        cursor.close();

        return result;
    }
    /**
     * The count is the same as in getSteviloNeptrjenihRacunov, but only rows created more than 30
     * seconds ago by the device's local clock are included. The comparison is textual: datetime()
     * drops fractions, so a row stamped 12:00:10.500 starts to count once local time reaches
     * 12:00:41, because '12:00:10' sorts before '12:00:10.500'.
     */
    public Integer getSteviloNeptrjenihRacunovForSync() {
        int result = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(r.id) from Racun as r where r.vrsta_racuna <> 2 and r.vrsta_racuna <> 8  and r.eor is null and r.status <> 1 AND date_kre < datetime('now', 'localtime', '-30 seconds');", null);

        while(cursor.moveToNext()){
            result = cursor.getInt(0);
        }

        cursor.close();

        return result;
    }

    @Override
    public void saveRacun(Racun r) {

        // The new id is the current max(id) plus one, read on the transaction handle so that ids
        // already handed out in the same transaction are seen; e.g. a table whose highest id is 41
        // gives the new invoice id 42.
        Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("SELECT max(r.id) FROM racun as r", null);
        Integer maxId = 0;
        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            maxId = cursor.getInt(0);
        }
        cursor.close();

        maxId += 1;

        // The caller's id is always overwritten, so saveRacun always stores a new row under a
        // fresh number; updateRacun is the method that keeps the given id.
        r.setId(maxId);

        EntityRegistry mapperFactory = BlagajnaInstanceKey.registry;
        SQLiteDatabase db = BlagajnaPos.dbTransaction;
        EntityInfo mapping = mapperFactory.forClass(r.getClass());
        ContentValues values = new ContentValues();
        // toValues copies the mapped fields, id included, into values; with the id just assigned,
        // the replace branch below is the normal path, and insertRecord followed by setId is
        // reached only when the mapping leaves id out.
        mapping.toValues(r, values);
        Long id = values.getAsLong("id");
        EntityInfo storeMapping = mapperFactory.forClass(r.getClass());
        Long storeId = values.getAsLong("id");
        long storedId;
        if (storeId != null) {
            storedId = DaoHelper.replaceRecord(storeMapping, db, "id", values, storeId);
        } else {
            storedId = DaoHelper.insertRecord(storeMapping, db, "id", values);
        }
        if (id == null) {
            mapping.setId(storedId, r);
        }
        // Writes the final id back onto the entity as an int; the long from the database is
        // narrowed with intValue, so a value above Integer.MAX_VALUE would wrap.
        r.setId(Long.valueOf(id != null ? id.longValue() : storedId).intValue());
    }

    @Override
    public void deleteRacun(Integer racunId) {
        EntityRegistry mapperFactory = BlagajnaInstanceKey.registry;
        SQLiteDatabase db = BlagajnaPos.dbTransaction;
        // The table name is wrapped in single quotes, which SQLite accepts as a table identifier
        // in this position.
        String table = "'" + mapperFactory.forClass(Racun.class).getTable() + "'";
        db.delete(table, "id = ?", new String[]{String.valueOf(racunId.intValue())});
    }

    @Override
    public Racun findRacunById(Integer racunId) {
        EntityInfo<Racun> mapper = BlagajnaInstanceKey.registry.forClass(Racun.class);
        Cursor cursor = getReadableDatabase().query(false, "'" + mapper.getTable() + "'", null, "id = ?",
                new String[]{String.valueOf(racunId.intValue())}, null, null, null, String.valueOf(1));

        List<Racun> result = DaoHelper.mapCursorToList(cursor, mapper);
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Finds an invoice by device, sequence number and type within the accounting year of
     * datkreTimestamp, returning the first row or null. Only day and month are reset, so the year
     * and time of day come from the timestamp: a mid-June timestamp gives January 1 and December
     * 31 of that year, both at the timestamp's clock time.
     */
    public Racun findRacunById(Integer vrstaRacuna,
                               Integer napravaId, Integer zaporednaSt, Timestamp datkreTimestamp) {

        SQLiteDatabase db = getReadableDatabase();

        Calendar from = Calendar.getInstance();
        from.setTime(datkreTimestamp);
        from.set(Calendar.DAY_OF_MONTH, 1);
        from.set(Calendar.MONTH, 0);

        Calendar to = Calendar.getInstance();
        to.setTime(datkreTimestamp);
        to.set(Calendar.DAY_OF_MONTH, 31);
        to.set(Calendar.MONTH, 11);

        // dnevObracuna is fixed at 0 here; index 0 of the returned pair is used as the inclusive
        // lower bound and index 1 as the exclusive upper bound on date_kre.
        Date[] idativ = DatumUtils.obracunskiDatum(from.getTime(), to.getTime(), 0);

        // Both bounds are bound as DatumUtils.isoDate text, so date_kre is compared as a string
        // and must be stored in the same layout for the range to hold.
        Cursor cursor = db.rawQuery("select * from racun as r where r.fk_furs_el_naprava_id = ? and r.zaporedna_st = ? AND r.date_kre >= ? and r.date_kre < ? and r.vrsta_racuna = ?",
                new String[]{napravaId.toString(), zaporednaSt.toString(), DatumUtils.isoDate(idativ[0]), DatumUtils.isoDate(idativ[1]), vrstaRacuna.toString()});

        EntityInfo<Racun> mapper = BlagajnaInstanceKey.registry.forClass(Racun.class);
        List<Racun> result = DaoHelper.mapCursorToList(cursor, mapper);

        if (result.size() > 0) {
            return result.get(0);
        } else {
            return null;
        }

    }

    @Override
    public Racun findRacunById(Integer napravaId, Integer zaporednaSt, Timestamp datkreTimestamp) {

        SQLiteDatabase db = getReadableDatabase();

        Calendar from = Calendar.getInstance();
        from.setTime(datkreTimestamp);
        from.set(Calendar.DAY_OF_MONTH, 1);
        from.set(Calendar.MONTH, 0);

        Calendar to = Calendar.getInstance();
        to.setTime(datkreTimestamp);
        to.set(Calendar.DAY_OF_MONTH, 31);
        to.set(Calendar.MONTH, 11);

        Date[] idativ = DatumUtils.obracunskiDatum(from.getTime(), to.getTime(), 0);

        Cursor cursor = db.rawQuery("select * from racun as r where r.fk_furs_el_naprava_id = ? and r.zaporedna_st = ? AND r.date_kre >= ? and r.date_kre < ?",
                new String[]{napravaId.toString(), zaporednaSt.toString(), DatumUtils.isoDate(idativ[0]), DatumUtils.isoDate(idativ[1])});

        EntityInfo<Racun> mapper = BlagajnaInstanceKey.registry.forClass(Racun.class);
        List<Racun> result = DaoHelper.mapCursorToList(cursor, mapper);

        if (result.size() > 0) {
            return result.get(0);
        } else {
            return null;
        }

    }

    @Override
    public Integer findRacunIdByStevilkaRacuna(String stevilkaRacuna, Date datkre) {

        Integer result = null;

        Calendar from = Calendar.getInstance();
        from.setTime(datkre);
        from.set(Calendar.DAY_OF_MONTH, 1);
        from.set(Calendar.MONTH, 0);

        Calendar to = Calendar.getInstance();
        to.setTime(datkre);
        to.set(Calendar.DAY_OF_MONTH, 31);
        to.set(Calendar.MONTH, 11);

        Date[] idativ = DatumUtils.obracunskiDatum(from.getTime(), to.getTime(), 0);

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("select r.id from racun as r where r.stevilka_racuna = ? AND r.date_kre >= ? and r.date_kre < ?",
                new String[]{stevilkaRacuna, DatumUtils.isoDate(idativ[0]), DatumUtils.isoDate(idativ[1])});

        while(cursor.moveToNext()){
            result = cursor.getInt(0);
        }

        cursor.close();

        return result;
    }

    @Override
    public Integer findRacunIdFromReferencniDokument(String stevilkaRacuna, Date datkre) {

        Integer result = null;

        Calendar from = Calendar.getInstance();
        from.setTime(datkre);
        from.set(Calendar.DAY_OF_MONTH, 1);
        from.set(Calendar.MONTH, 0);

        Calendar to = Calendar.getInstance();
        to.setTime(datkre);
        to.set(Calendar.DAY_OF_MONTH, 31);
        to.set(Calendar.MONTH, 11);

        Date[] idativ = DatumUtils.obracunskiDatum(from.getTime(), to.getTime(), 0);

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT r.fk_racun_id FROM referencni_dokumenti as r where r.stevilka_dokumenta = ? AND r.datum_dokumenta >= ? and r.datum_dokumenta < ?",
                new String[]{stevilkaRacuna, DatumUtils.isoDate(idativ[0]), DatumUtils.isoDate(idativ[1])});

        if (cursor.getCount() > 0 && cursor.moveToNext()){
            result = cursor.getInt(0);
        }

        cursor.close();

        return result;
   }

    @Override
    public Integer steviloOdprtihRacunov(Integer uporabnikId) {
        String sql;
        boolean zaUporabnika = false;
        if (uporabnikId != null) {
            sql = "SELECT COUNT(r.id) FROM Racun AS r WHERE  r.status = ? and r.user_kre = ?";
            zaUporabnika = true;
        } else {
            sql = "SELECT COUNT(r.id) FROM Racun AS r WHERE  r.status = ?";
        }

        Cursor countCursor;

        if (zaUporabnika) {
            countCursor = this.getReadableDatabase().rawQuery(sql, new String[]{StatusRacunE.ODPRT.getValue().toString(), uporabnikId.toString()});
        } else {
            countCursor = this.getReadableDatabase().rawQuery(sql, new String[]{StatusRacunE.ODPRT.getValue().toString()});
        }

        countCursor.moveToNext();
        Long totalCount = countCursor.getLong(0);

        countCursor.close();

        return totalCount.intValue();
    }

    /**
     * Counts every RACUN and AVANSNI_RACUN_PREDPLACILO invoice of one device regardless of date or
     * status, on the transaction handle so that rows saved earlier in the same transaction are
     * included; the NULL check keeps the initial 0.
     */
    public Integer getSteviloVsehRacunov(Integer napravaId) {
        Integer result = 0;

        SQLiteDatabase db = BlagajnaPos.dbTransaction;

        Cursor cursor = db.rawQuery("SELECT count(r.id) FROM racun as r where r.fk_furs_el_naprava_id = ? AND (r.vrsta_racuna = ? OR r.vrsta_racuna = ?)",
                new String[]{napravaId.toString(), VrstaRacunaE.RACUN.getValue().toString(), VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue().toString()});

        if (cursor.moveToNext() && !cursor.isNull(0)) {
            result = cursor.getInt(0);
        }
        cursor.close();

        return result;
    }

    /**
     * Returns the newest date_kre of an invoice numbered 1 on the given device, limited to RACUN
     * and AVANSNI_RACUN_PREDPLACILO, status above 1, and the accounting period of year idativ. The
     * span starts from the current date with year, month and day replaced, so its time of day is
     * the moment of the call; obracunskiDatum then applies dnevObracuna. The result is null when
     * no row matches or the text fails to parse.
     */
    public Date dateKre2026Stevilko1_HR(int idativ, Integer napravaId, int dnevObracuna) {
        Calendar from = Calendar.getInstance();
        from.set(Calendar.DAY_OF_MONTH, 1);
        from.set(Calendar.MONTH, 0);
        from.set(Calendar.YEAR, idativ);

        Calendar to = Calendar.getInstance();
        to.set(Calendar.DAY_OF_MONTH, 31);
        to.set(Calendar.MONTH, 11);
        to.set(Calendar.YEAR, idativ);

        Date[] idativd = DatumUtils.obracunskiDatum(from.getTime(), to.getTime(), dnevObracuna);

        Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("SELECT r.date_kre FROM racun as r where r.fk_furs_el_naprava_id = ? AND (r.vrsta_racuna = ? OR r.vrsta_racuna = ?) AND r.date_kre >= ? and r.date_kre < ? and status > 1 and zaporedna_st = 1 order by date_kre desc limit 1",
                new String[]{napravaId.toString(), VrstaRacunaE.RACUN.getValue().toString(), VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue().toString(), DatumUtils.isoDate(idativd[0]), DatumUtils.isoDate(idativd[1])});


        Date result = null;
        if (cursor.moveToNext() && !cursor.isNull(0)) {
            try {
                // Parses with the date_kre pattern used elsewhere in this class and the default
                // locale and time zone; stored text without the millisecond part fails to parse
                // and takes the catch path.
                result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(cursor.getString(0));
            }catch (Exception e){
                // The cursor is closed here because the early return skips the close below.
                Log.e("FIX HR", e.getMessage(), e);
                cursor.close();
                return null;
            }
        }
        cursor.close();

        return  result;
    }

    /**
     * Checks the same period and filters as dateKre2026Stevilko1_HR for an invoice numbered 1;
     * since the query already requires zaporedna_st = 1, the result is 1 when such a row exists
     * and -1 when none does.
     */
    public Integer imaVLetu2026Stevilko1_HR(int idativ, Integer napravaId, int dnevObracuna) {
        Calendar from = Calendar.getInstance();
        from.set(Calendar.DAY_OF_MONTH, 1);
        from.set(Calendar.MONTH, 0);
        from.set(Calendar.YEAR, idativ);

        Calendar to = Calendar.getInstance();
        to.set(Calendar.DAY_OF_MONTH, 31);
        to.set(Calendar.MONTH, 11);
        to.set(Calendar.YEAR, idativ);

        Date[] idativd = DatumUtils.obracunskiDatum(from.getTime(), to.getTime(), dnevObracuna);

        Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("SELECT r.zaporedna_st FROM racun as r where r.fk_furs_el_naprava_id = ? AND (r.vrsta_racuna = ? OR r.vrsta_racuna = ?) AND r.date_kre >= ? and r.date_kre < ? and status > 1 and zaporedna_st = 1",
                new String[]{napravaId.toString(), VrstaRacunaE.RACUN.getValue().toString(), VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue().toString(), DatumUtils.isoDate(idativd[0]), DatumUtils.isoDate(idativd[1])});


        Integer result = -1;
        if (cursor.moveToNext() && !cursor.isNull(0)) {
            result = cursor.getInt(0);
        }
        cursor.close();

        return  result;
    }

    @Override
    public Integer getZadnjaStRacunaZaPotrditev(Integer napravaId, int dnevObracuna) {
        Integer result = 0;

        SQLiteDatabase db = BlagajnaPos.dbTransaction;

        Cursor cursor = db.rawQuery("SELECT max(r.zaporedna_st) FROM racun as r where r.fk_furs_el_naprava_id = ? AND (r.vrsta_racuna = ? OR r.vrsta_racuna = ?)",
                new String[]{napravaId.toString(), VrstaRacunaE.RACUN.getValue().toString(), VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue().toString()});

        if (cursor.moveToNext() && !cursor.isNull(0)) {
            result = cursor.getInt(0);
        }
        cursor.close();

        return result;
    }

    /**
     * Returns the sequence number of the newest-inserted (highest id) RACUN or
     * AVANSNI_RACUN_PREDPLACILO invoice of the device in the current accounting year with status
     * above 1, skipping rows numbered -1. Ordering by id rather than taking max means the newest
     * row wins: ids 10 and 11 numbered 7 and 5 give 5. No match gives 0.
     */
    public Integer getZadnjaStRacunaZaPotrditevHR(Integer napravaId, int dnevObracuna) {
        Integer result = 0;

        // Without a setTime call the span is taken from the device clock's current year, January 1
        // to December 31 at the current time of day.
        Calendar from = Calendar.getInstance();
        from.set(Calendar.DAY_OF_MONTH, 1);
        from.set(Calendar.MONTH, 0);

        Calendar to = Calendar.getInstance();
        to.set(Calendar.DAY_OF_MONTH, 31);
        to.set(Calendar.MONTH, 11);

        Date[] idativ = DatumUtils.obracunskiDatum(from.getTime(), to.getTime(), dnevObracuna);

        SQLiteDatabase db = BlagajnaPos.dbTransaction;

        Cursor cursor = db.rawQuery("SELECT r.zaporedna_st FROM racun as r where r.fk_furs_el_naprava_id = ? AND (r.vrsta_racuna = ? OR r.vrsta_racuna = ?) AND r.date_kre >= ? and r.date_kre < ? and status > 1 and r.zaporedna_st <> -1 order by id desc limit 1",
                new String[]{napravaId.toString(), VrstaRacunaE.RACUN.getValue().toString(), VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue().toString(), DatumUtils.isoDate(idativ[0]), DatumUtils.isoDate(idativ[1])});

        if (cursor.moveToNext() && !cursor.isNull(0)) {
            result = cursor.getInt(0);
        }
        cursor.close();

        return result;
    }

    /**
     * Highest sequence number of the device's RACUN and AVANSNI_RACUN_PREDPLACILO invoices with
     * status above 1, excluding -1, created at or after dndkre; 0 when nothing matches.
     */
    public Integer getZadnjaStRacunaZaPotrditevHRMAX(Integer napravaId, Date dndkre) {
        Integer result = 0;

        // Locale.US keeps the digits ASCII whatever the device locale, so the formatted bound
        // lines up character by character with the stored date_kre text.
        DateFormat formatoriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

        SQLiteDatabase db = BlagajnaPos.dbTransaction;

        Cursor cursor = db.rawQuery("SELECT max(r.zaporedna_st) FROM racun as r where r.fk_furs_el_naprava_id = ? AND (r.vrsta_racuna = ? OR r.vrsta_racuna = ?) and status > 1 and r.zaporedna_st <> -1 and r.date_kre >= ?",
                new String[]{napravaId.toString(), VrstaRacunaE.RACUN.getValue().toString(), VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue().toString(), formatoriginal.format(dndkre)});

        if (cursor.moveToNext() && !cursor.isNull(0)) {
            result = cursor.getInt(0);
        }
        cursor.close();

        return result;
    }

    /**
     * Works like getZadnjaStRacunaZaPotrditevHR but for an explicit year idativ and without
     * excluding -1, so when the newest row is numbered -1, -1 is returned.
     */
    public Integer getZadnjaStRacunaZaPotrditevHR_2025(int idativ, Integer napravaId, int dnevObracuna) {
        Integer result = 0;

        Calendar from = Calendar.getInstance();
        from.set(Calendar.DAY_OF_MONTH, 1);
        from.set(Calendar.MONTH, 0);
        from.set(Calendar.YEAR, idativ);

        Calendar to = Calendar.getInstance();
        to.set(Calendar.DAY_OF_MONTH, 31);
        to.set(Calendar.MONTH, 11);
        to.set(Calendar.YEAR, idativ);

        Date[] idativd = DatumUtils.obracunskiDatum(from.getTime(), to.getTime(), dnevObracuna);

        SQLiteDatabase db = BlagajnaPos.dbTransaction;
        Cursor cursor = db.rawQuery("SELECT r.zaporedna_st FROM racun as r where r.fk_furs_el_naprava_id = ? AND (r.vrsta_racuna = ? OR r.vrsta_racuna = ?) AND r.date_kre >= ? and r.date_kre < ? and status > 1 order by id desc limit 1",
                new String[]{napravaId.toString(), VrstaRacunaE.RACUN.getValue().toString(), VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue().toString(), DatumUtils.isoDate(idativd[0]), DatumUtils.isoDate(idativd[1])});

        if (cursor.moveToNext() && !cursor.isNull(0)) {
            result = cursor.getInt(0);
        }
        cursor.close();

        return result;
    }

    /**
     * Highest sequence number among vrsta_racuna 8 invoices of the device in the current
     * accounting year, any status; 0 when there are none. The span is built from today's year, as
     * in getZadnjaStRacunaZaPotrditevHR.
     */
    public Integer getZadnjaStLastnaPoraba(Integer napravaId, int dnevObracuna) {
        Integer result = 0;

        Calendar from = Calendar.getInstance();
        from.set(Calendar.DAY_OF_MONTH, 1);
        from.set(Calendar.MONTH, 0);

        Calendar to = Calendar.getInstance();
        to.set(Calendar.DAY_OF_MONTH, 31);
        to.set(Calendar.MONTH, 11);

        Date[] idativ = DatumUtils.obracunskiDatum(from.getTime(), to.getTime(), dnevObracuna);

        SQLiteDatabase db = BlagajnaPos.dbTransaction;

        Cursor cursor = db.rawQuery("SELECT max(r.zaporedna_st) FROM racun as r where r.fk_furs_el_naprava_id = ? AND r.vrsta_racuna = ? AND r.date_kre >= ? and r.date_kre < ?",
                new String[]{napravaId.toString(), Integer.valueOf(8).toString(), DatumUtils.isoDate(idativ[0]), DatumUtils.isoDate(idativ[1])});

        if (cursor.moveToNext() && !cursor.isNull(0)) {
            result = cursor.getInt(0);
        }
        cursor.close();

        return result;
    }

    @Override
    public Integer getZadnjaStRacunaZaPredracun(Integer napravaId, int dnevObracuna) {
        return null;
    }

    /**
     * Loads the tax number and the foreign-operator flag of one user into a fresh Uporabnik that
     * carries only those two fields and the id. The flag is true only when the stored value is
     * exactly 1. A missing user, or a null tax number, gives null.
     */
    public Uporabnik getBlagajnikForFurs(Integer uporabnikId) {
        String dsBlagajnika = null;
        boolean isTuj = false;

        Cursor cursor = getReadableDatabase().rawQuery("select u.davcna_stevilka, u.operator_is_foreign_operator from uporabnik u where u.id = ?",
                new String[]{uporabnikId.toString()});

        while (cursor.moveToNext()){
            dsBlagajnika = cursor.getString(0);
            isTuj = cursor.getInt(1)==1;
        }

        cursor.close();

        if (dsBlagajnika != null) {
            Uporabnik uporabnik = new Uporabnik();
            uporabnik.setId(uporabnikId);
            uporabnik.setDavcnaStevilka(dsBlagajnika);
            uporabnik.setOperatorIsForeignOperator(isTuj);
            return uporabnik;
        } else {
            return null;
        }
    }

    @Override
    public List<PostavkaRacuna> findPostavkeRacunByRacunId(Integer racunId) {
        Cursor cursor = getReadableDatabase().rawQuery("select * from postavka_racuna as p where p.fk_racun_id = ?",
                new String[]{String.valueOf(racunId)});

        EntityInfo<PostavkaRacuna> mapper = BlagajnaInstanceKey.registry.forClass(PostavkaRacuna.class);
        List<PostavkaRacuna> result = DaoHelper.mapCursorToList(cursor, mapper);

        //pretvorba v moneyneto
        for (PostavkaRacuna pr: result) {
            pr.setCena(MoneyUtil.createMoney(pr.getCena(), BlagajnaPos.getNastavitve().getStDecimalkNetoCena().intValue()));
            if (pr.getCenaSPopustom() != null){
                pr.setCenaSPopustom(MoneyUtil.createMoney(pr.getCenaSPopustom(), BlagajnaPos.getNastavitve().getStDecimalkNetoCena().intValue()));
            }
        }

        return result;
    }

    /**
     * Card transactions of one invoice in id order; since saveCardTransaction hands out ids as
     * max+1, this is the order in which they were saved.
     */
    public List<CardTransaction> getCardTransactions(Integer racunId){
        Cursor cursor = getReadableDatabase().rawQuery("select * from card_transaction where fk_racun_id = ? order by id",
                new String[]{String.valueOf(racunId)});

        EntityInfo<CardTransaction> mapper = BlagajnaInstanceKey.registry.forClass(CardTransaction.class);
        return DaoHelper.mapCursorToList(cursor, mapper);
    }

    /**
     * Wraps each partial payment of an invoice, in id order, into a DelnoPlaciloVO. When a payment
     * points at a card transaction, that transaction is loaded with one extra query per payment.
     * An fk_card_transaction_id with no matching row leaves the transaction null rather than
     * failing.
     */
    public List<DelnoPlaciloVO> findDelnaPlacilaByRacun(Integer racunId) {
        Cursor cursor = getReadableDatabase().rawQuery("select * from delno_placilo where fk_racun_id = ? order by id",
                new String[]{String.valueOf(racunId)});

        EntityInfo<DelnoPlacilo> mapper = BlagajnaInstanceKey.registry.forClass(DelnoPlacilo.class);

        List<DelnoPlacilo> placila = DaoHelper.mapCursorToList(cursor, mapper);

        List<DelnoPlaciloVO> result = new ArrayList<>(placila.size());

        for (DelnoPlacilo delnoPlacilo: placila) {
            DelnoPlaciloVO delnoPlaciloVO = new DelnoPlaciloVO();
            delnoPlaciloVO.setDelnoPlacilo(delnoPlacilo);
            if (delnoPlacilo.getFkCardTransactionId() != null) {
                cursor = getReadableDatabase().rawQuery("select * from card_transaction where id = ?",
                        new String[]{String.valueOf(delnoPlacilo.getFkCardTransactionId())});

                EntityInfo<CardTransaction> mapper2 = BlagajnaInstanceKey.registry.forClass(CardTransaction.class);
                List<CardTransaction> transakcije = DaoHelper.mapCursorToList(cursor, mapper2);
                delnoPlaciloVO.setCardTransaction(transakcije.isEmpty() ? null : transakcije.get(0));
            }
            result.add(delnoPlaciloVO);
        }


        return result;
    }

    /**
     * The tax-summary table carries a dokument_type column, so the DOKUMENT_TYPE_RACUN filter
     * keeps only invoice rows before dokument_id is matched; results come in id order.
     */
    public List<PovzetekDavkov> findPovzetekDavkovByRacunId(Integer racunId) {

        Cursor cursor;

        cursor = getReadableDatabase().rawQuery("select * from povzetek_davkov as p where p.dokument_type = ? AND p.dokument_id = ? order by p.id",
                new String[]{PovzetekDavkovVO.DOKUMENT_TYPE_RACUN.toString(), String.valueOf(racunId)});

        EntityInfo<PovzetekDavkov> mapper = BlagajnaInstanceKey.registry.forClass(PovzetekDavkov.class);
        return DaoHelper.mapCursorToList(cursor, mapper);
    }

    @Override
    public ReferencniDokumenti findReferencniDokumentByRacunId(Integer racunId) {
        EntityInfo<ReferencniDokumenti> mapper = BlagajnaInstanceKey.registry.forClass(ReferencniDokumenti.class);
        Cursor cursor = getReadableDatabase().query(false, "'" + mapper.getTable() + "'", null, "fk_racun_id = ?",
                new String[]{racunId.toString()}, null, null, null, null);

        List<ReferencniDokumenti> result = DaoHelper.mapCursorToList(cursor, mapper);
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Stores a partial payment under a fresh id of max(id)+1 from delno_placilo, following the
     * same replace-or-insert path as saveRacun, and writes the id back as an int.
     */
    public void shraniDelnoPlacilo(DelnoPlacilo delnoPlacilo) {
        Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("SELECT max(di.id) FROM delno_placilo as di", null);
        Integer maxId = 0;
        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            maxId = cursor.getInt(0);
        }
        cursor.close();

        maxId += 1;

        delnoPlacilo.setId(maxId);

        EntityRegistry mapperFactory = BlagajnaInstanceKey.registry;
        SQLiteDatabase db = BlagajnaPos.dbTransaction;
        EntityInfo mapping = mapperFactory.forClass(delnoPlacilo.getClass());
        ContentValues values = new ContentValues();
        mapping.toValues(delnoPlacilo, values);
        Long id = values.getAsLong("id");
        EntityInfo storeMapping = mapperFactory.forClass(delnoPlacilo.getClass());
        Long storeId = values.getAsLong("id");
        long storedId;
        if (storeId != null) {
            storedId = DaoHelper.replaceRecord(storeMapping, db, "id", values, storeId);
        } else {
            storedId = DaoHelper.insertRecord(storeMapping, db, "id", values);
        }
        if (id == null) {
            mapping.setId(storedId, delnoPlacilo);
        }
        delnoPlacilo.setId((int) (id != null ? id.longValue() : storedId));
    }

   /**
    * Uses the same max+1 id assignment for racun_tip; there is no final write-back, so the entity
    * keeps the id set here, unless the mapping leaves id out and setId supplies the stored one.
    */
   public void shraniRacunTip(RacunTip racunTip) {
       Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("SELECT max(id) FROM racun_tip", null);
       Integer maxId = 0;
       if (cursor.getCount() > 0 && cursor.moveToNext()) {
           maxId = cursor.getInt(0);
       }
       cursor.close();

       maxId += 1;

       racunTip.setId(maxId);

       EntityRegistry mapperFactory = BlagajnaInstanceKey.registry;
       SQLiteDatabase db = BlagajnaPos.dbTransaction;
       EntityInfo mapping = mapperFactory.forClass(racunTip.getClass());
       ContentValues values = new ContentValues();
       mapping.toValues(racunTip, values);
       Long id = values.getAsLong("id");
       EntityInfo storeMapping = mapperFactory.forClass(racunTip.getClass());
       Long storeId = values.getAsLong("id");
       long storedId = storeId != null ? DaoHelper.replaceRecord(storeMapping, db, "id", values, storeId)
               : DaoHelper.insertRecord(storeMapping, db, "id", values);
       if (id == null) {
           mapping.setId(storedId, racunTip);
       }

   }

    /**
     * Removes every tip row of the invoice, matched on fk_racun_id, although getRacunTip reads
     * back only one of them.
     */
    public void deleteRacunTip(Integer racunId) {
        EntityRegistry mapperFactory = BlagajnaInstanceKey.registry;
        SQLiteDatabase db = BlagajnaPos.dbTransaction;
        db.delete("'" + mapperFactory.forClass(RacunTip.class).getTable() + "'", "fk_racun_id = ?", new String[]{racunId.toString()});
    }

    /**
     * The query reads at most one tip (LIMIT 1), so the size check returns it when present and
     * null otherwise.
     */
    public RacunTip getRacunTip(Integer racunId) {
        Cursor cursor = getReadableDatabase().rawQuery("select * from racun_tip where fk_racun_id = ? limit 1",
                new String[]{String.valueOf(racunId)});

        EntityInfo<RacunTip> mapper = BlagajnaInstanceKey.registry.forClass(RacunTip.class);
        List<RacunTip> result = DaoHelper.mapCursorToList(cursor, mapper);

        if (result.size() == 1) {
            return result.get(0);
        }
        return null;
    }

    @Override
    public void shraniReferencniDokument(ReferencniDokumenti referencniDokument) {

        Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("SELECT max(p.id) FROM referencni_dokumenti as p", null);
        Integer maxId = 0;
        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            maxId = cursor.getInt(0);
        }
        cursor.close();

        maxId += 1;

        referencniDokument.setId(maxId);

        EntityRegistry mapperFactory = BlagajnaInstanceKey.registry;
        SQLiteDatabase db = BlagajnaPos.dbTransaction;
        EntityInfo mapping = mapperFactory.forClass(referencniDokument.getClass());
        ContentValues values = new ContentValues();
        mapping.toValues(referencniDokument, values);
        Long id = values.getAsLong("id");
        EntityInfo storeMapping = mapperFactory.forClass(referencniDokument.getClass());
        Long storeId = values.getAsLong("id");
        long storedId;
        if (storeId != null) {
            storedId = DaoHelper.replaceRecord(storeMapping, db, "id", values, storeId);
        } else {
            storedId = DaoHelper.insertRecord(storeMapping, db, "id", values);
        }
        if (id == null) {
            mapping.setId(storedId, referencniDokument);
        }
        referencniDokument.setId(Long.valueOf(id != null ? id.longValue() : storedId).intValue());
    }

    @Override
    public void deletePostavkeRacuna(Integer racunId) {
        EntityRegistry mapperFactory = BlagajnaInstanceKey.registry;
        SQLiteDatabase db = BlagajnaPos.dbTransaction;
        db.delete("'" + mapperFactory.forClass(PostavkaRacuna.class).getTable() + "'", "fk_racun_id = ?", new String[]{racunId.toString()});
    }

    /**
     * Removes all card transactions linked to the invoice through fk_racun_id.
     */
    public void deleteCardTransactions(Integer racunId) {
        EntityRegistry mapperFactory = BlagajnaInstanceKey.registry;
        SQLiteDatabase db = BlagajnaPos.dbTransaction;
        db.delete("'" + mapperFactory.forClass(CardTransaction.class).getTable() + "'", "fk_racun_id = ?", new String[]{racunId.toString()});
    }

    /**
     * Removes all partial payments linked to the invoice through fk_racun_id; card transactions
     * they point to are not touched.
     */
    public void deleteDelnaPlacila(Integer racunId) {
        EntityRegistry mapperFactory = BlagajnaInstanceKey.registry;
        SQLiteDatabase db = BlagajnaPos.dbTransaction;
        db.delete("'" + mapperFactory.forClass(DelnoPlacilo.class).getTable() + "'", "fk_racun_id = ?", new String[]{racunId.toString()});
    }

    @Override
    public void deletePovzetekDavkovById(Integer povzetekDavkovId) {
        EntityRegistry mapperFactory = BlagajnaInstanceKey.registry;
        SQLiteDatabase db = BlagajnaPos.dbTransaction;
        db.delete("'" + mapperFactory.forClass(PovzetekDavkov.class).getTable() + "'", "dokument_type = ? and dokument_id = ?",
                new String[]{PovzetekDavkovVO.DOKUMENT_TYPE_RACUN.toString(), povzetekDavkovId.toString()});
    }

    @Override
    public void savePostavkaRacuna(PostavkaRacuna postavka) {

        Ident ident = null;

        if (postavka.getSifra() != null) {
            // Comparing lower(sifra) with the lower-cased argument makes the match
            // case-insensitive; SQLite's built-in lower() folds ASCII letters only.
            Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("select * from Ident where lower(sifra) = ? order by id desc limit 1",
                    new String[]{postavka.getSifra().toLowerCase()});

            EntityInfo<Ident> mapper = BlagajnaInstanceKey.registry.forClass(Ident.class);

            List<Ident> idents = DaoHelper.mapCursorToList(cursor, mapper);
            // LIMIT 1 leaves the list with zero or one element, so size()==1 simply means an ident
            // was found.
            if (idents.size() == 1) {
                ident = idents.get(0);
            }
        } else {
            //pridobi ident
            Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("select * from Ident where ime = ? order by id desc limit 1",
                    new String[]{postavka.getIdentOpis()});

            EntityInfo<Ident> mapper = BlagajnaInstanceKey.registry.forClass(Ident.class);

            List<Ident> idents = DaoHelper.mapCursorToList(cursor, mapper);
            if (idents.size() == 1) {
                ident = idents.get(0);
            }
        }

        if (ident != null){
            postavka.setFkIdentId(ident.getId());
        }

        if (postavka.getFkIdentId() == null) {
            throw new RuntimeException("Ident name=" + postavka.getIdentOpis() + " doesn't exists. Sifra = "+postavka.getSifra());
        }

        // The id is assigned only after the ident check has passed; e.g. a highest existing item
        // id of 99 gives the new item 100.
        Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("SELECT max(p.id) FROM postavka_racuna as p", null);
        Integer maxId = 0;
        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            maxId = cursor.getInt(0);
        }
        cursor.close();

        maxId += 1;

        postavka.setId(maxId);

        EntityRegistry mapperFactory = BlagajnaInstanceKey.registry;
        SQLiteDatabase db = BlagajnaPos.dbTransaction;
        EntityInfo mapping = mapperFactory.forClass(postavka.getClass());
        ContentValues values = new ContentValues();
        mapping.toValues(postavka, values);
        Long id = values.getAsLong("id");
        EntityInfo storeMapping = mapperFactory.forClass(postavka.getClass());
        Long storeId = values.getAsLong("id");
        long storedId;
        if (storeId != null) {
            storedId = DaoHelper.replaceRecord(storeMapping, db, "id", values, storeId);
        } else {
            storedId = DaoHelper.insertRecord(storeMapping, db, "id", values);
        }
        if (id == null) {
            mapping.setId(storedId, postavka);
        }
        postavka.setId(Long.valueOf(id != null ? id.longValue() : storedId).intValue());
    }

    @Override
    public void savePovzetekDavkov(PovzetekDavkov povzetekDavkov) {
        Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("SELECT max(p.id) FROM povzetek_davkov as p", null);
        Integer maxId = 0;
        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            maxId = cursor.getInt(0);
        }
        cursor.close();

        maxId += 1;

        povzetekDavkov.setId(maxId);

        EntityRegistry mapperFactory = BlagajnaInstanceKey.registry;
        SQLiteDatabase db = BlagajnaPos.dbTransaction;
        EntityInfo mapping = mapperFactory.forClass(povzetekDavkov.getClass());
        ContentValues values = new ContentValues();
        mapping.toValues(povzetekDavkov, values);
        Long id = values.getAsLong("id");
        EntityInfo storeMapping = mapperFactory.forClass(povzetekDavkov.getClass());
        Long storeId = values.getAsLong("id");
        long storedId;
        if (storeId != null) {
            storedId = DaoHelper.replaceRecord(storeMapping, db, "id", values, storeId);
        } else {
            storedId = DaoHelper.insertRecord(storeMapping, db, "id", values);
        }
        if (id == null) {
            mapping.setId(storedId, povzetekDavkov);
        }
        povzetekDavkov.setId(Long.valueOf(id != null ? id.longValue() : storedId).intValue());
    }

    /**
     * Stores a card transaction under max(id)+1 from card_transaction, following the same
     * replace-or-insert path; that increasing id is what getCardTransactions orders by.
     */
    public void saveCardTransaction(CardTransaction cardTransaction) {

        Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("SELECT max(di.id) FROM card_transaction as di", null);
        Integer maxId = 0;
        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            maxId = cursor.getInt(0);
        }
        cursor.close();

        maxId += 1;

        cardTransaction.setId(maxId);

        EntityRegistry mapperFactory = BlagajnaInstanceKey.registry;
        SQLiteDatabase db = BlagajnaPos.dbTransaction;
        EntityInfo mapping = mapperFactory.forClass(cardTransaction.getClass());
        ContentValues values = new ContentValues();
        mapping.toValues(cardTransaction, values);
        Long id = values.getAsLong("id");
        EntityInfo storeMapping = mapperFactory.forClass(cardTransaction.getClass());
        Long storeId = values.getAsLong("id");
        long storedId;
        if (storeId != null) {
            storedId = DaoHelper.replaceRecord(storeMapping, db, "id", values, storeId);
        } else {
            storedId = DaoHelper.insertRecord(storeMapping, db, "id", values);
        }
        if (id == null) {
            mapping.setId(storedId, cardTransaction);
        }
        cardTransaction.setId((int) (id != null ? id.longValue() : storedId));
    }

    @Override
    public List<ObracunAgregacija> agregacijaPoVrstiIdenta(Date datOd, Date datDo, Integer uporabnikId) {

        Cursor cursor;

        if (uporabnikId == null) {
            cursor = getReadableDatabase().rawQuery("select x.fk_vrsta_identa_id, SUM(a.koncni_znesek) from postavka_racuna as a, ident as x, " +
                            "racun as r where a.status = ? and r.status = ? and a.fk_ident_id = x.id and a.fk_racun_id = r.id and r.datum_racuna >= ? and r.datum_racuna < ? " +
                            "GROUP BY x.fk_vrsta_identa_id",
                    new String[]{StatusRacunE.IZDAN.getValue().toString(), StatusRacunE.IZDAN.getValue().toString(), String.valueOf(datOd.getTime()), String.valueOf(datDo.getTime())});
        } else {
            cursor = getReadableDatabase().rawQuery("select x.fk_vrsta_identa_id, SUM(a.koncni_znesek) from postavka_racuna as a, ident as x, " +
                            "racun as r where a.status = ? and r.status = ? and a.fk_ident_id = x.id and a.fk_racun_id = r.id and r.datum_racuna >= ? and r.datum_racuna < ? and r.user_kre = ? " +
                            "GROUP BY x.fk_vrsta_identa_id",
                    new String[]{StatusRacunE.IZDAN.getValue().toString(), StatusRacunE.IZDAN.getValue().toString(), String.valueOf(datOd.getTime()), String.valueOf(datDo.getTime()), uporabnikId.toString()});
        }

        List<ObracunAgregacija> result = new ArrayList<>();

        while (cursor.moveToNext()){
            ObracunAgregacija obracun = new ObracunAgregacija();
            obracun.setIdentifier(cursor.getInt(0));
            // SUM comes back as a double; new BigDecimal(double) keeps the exact binary value (0.1
            // becomes 0.1000000000000000055...), and the 2-decimal MoneyUtil.createMoney call
            // turns that into the amount stored on the aggregate.
            obracun.setZnesek(MoneyUtil.createMoney(new BigDecimal(cursor.getDouble(1)), 2));
            result.add(obracun);
        }

        cursor.close();

        return result;

    }

    @Override
    public List<ObracunAgregacija> agregacijaPoVrstiPlacila(Date datOd, Date datDo, Integer uporabnikId) {

        Cursor cursor;

        if (uporabnikId == null) {
            cursor = getReadableDatabase().rawQuery("select r.vrsta_placila, SUM(r.znesek_za_placilo) from racun as r " +
                            "where r.status = ? and r.datum_racuna >= ? and r.datum_racuna < ? " +
                            "GROUP BY r.vrsta_placila",
                    new String[]{StatusRacunE.IZDAN.getValue().toString(), String.valueOf(datOd.getTime()), String.valueOf(datDo.getTime())});
        } else {
            cursor = getReadableDatabase().rawQuery("select r.vrsta_placila, SUM(r.znesek_za_placilo) from racun as r " +
                            "where r.status = ? and r.datum_racuna >= ? and r.datum_racuna < ? and r.user_kre = ? " +
                            "GROUP BY r.vrsta_placila",
                    new String[]{StatusRacunE.IZDAN.getValue().toString(), String.valueOf(datOd.getTime()), String.valueOf(datDo.getTime()), uporabnikId.toString()});
        }

        List<ObracunAgregacija> result = new ArrayList<>();

        while (cursor.moveToNext()){
            ObracunAgregacija obracun = new ObracunAgregacija();
            obracun.setIdentifier(cursor.getInt(0));
            obracun.setZnesek(MoneyUtil.createMoney(new BigDecimal(cursor.getDouble(1)), 2));
            result.add(obracun);
        }

        cursor.close();

        return result;
    }

    @Override
    public void getSkupajZaPlaciloNaDatum(Date datum, PorociloProdajeVO porociloProdajeVO) {

    }

    @Override
    public void getSkupajDnevnoAgregacija(Date datOd, Date datDo, Integer uporabnikId, PorociloProdajeVO porociloProdajeVO) {
        Cursor cursor;

        if (uporabnikId == null) {
            cursor = getReadableDatabase().rawQuery("select sum(r.znesek_za_placilo), count(r.id) from racun as r " +
                            "where r.status = ? and r.datum_racuna >= ? and r.datum_racuna < ? and r.vrsta_racuna <> 8",
                    new String[]{StatusRacunE.IZDAN.getValue().toString(), String.valueOf(datOd.getTime()), String.valueOf(datDo.getTime())});
        } else {
            cursor = getReadableDatabase().rawQuery("select sum(r.znesek_za_placilo), count(r.id) from racun as r " +
                            "where r.status = ? and r.datum_racuna >= ? and r.datum_racuna < ? and r.user_kre = ?  and r.vrsta_racuna <> 8",
                    new String[]{StatusRacunE.IZDAN.getValue().toString(), String.valueOf(datOd.getTime()), String.valueOf(datDo.getTime()), uporabnikId.toString()});

        }

        while (cursor.moveToNext()){
            porociloProdajeVO.setSkupaZaPlacilo(MoneyUtil.createMoney(new BigDecimal(cursor.getDouble(0)), 2));
            porociloProdajeVO.setSteviloTranskacij(cursor.getInt(1));
        }
        cursor.close();
    }

    @Override
    public PovzetekDavkov pridobiSkupajDavke(Date datOd, Date datDo) {
        return null;
    }

    @Override
    public BigDecimal pridobiZnesekProdaje(Date datOd, Date datDo) {
        return null;
    }

    @Override
    public void shraniNaslovRacuna(Integer id, String address) {
    }

    /**
     * Marks an invoice and its items with the STORNIRAN status through the transaction handle; the
     * racun row changes only when its vrsta_racuna is 8.
     */
    public void stornirajLastnoPorabo(Integer id) {
        ContentValues rc = new ContentValues();
        rc.put("status", StatusRacunE.STORNIRAN.getValue());
        BlagajnaPos.dbTransaction.update("racun", rc, "id = ? and vrsta_racuna = 8", new String[]{id.toString()});

        ContentValues pc = new ContentValues();
        pc.put("status", StatusRacunE.STORNIRAN.getValue());
        BlagajnaPos.dbTransaction.update("postavka_racuna", pc, "fk_racun_id = ?", new String[]{id.toString()});
    }

    /**
     * Tells whether issued items refer back to document id through ref_dokument and
     * ref_dokument_datum, by summing their kolicina. The test is on the sum, so rows of -2 and +2
     * cancel to 0 and give false. The date is matched as DatumUtils.isoDate text, so it must equal
     * the stored value exactly.
     */
    public boolean imaRacunVrnjenePostavke(String id, Date datum) {
        double kolicina = 0;
        Cursor cursor = getReadableDatabase().rawQuery("select SUM(kolicina) from postavka_racuna where ref_dokument = ? AND ref_dokument_datum = ? AND status = ?",
                new String[]{id, DatumUtils.isoDate(datum), StatusRacunE.IZDAN.getValue().toString()});

        while (cursor.moveToNext()){
            kolicina = cursor.getDouble(0);
        }

        cursor.close();

        return kolicina != 0;
    }

    /**
     * Reads pod_trr from the settings row with id 1 on the transaction handle; null when that row
     * is missing.
     */
    public String findBankAccount() {
        Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("SELECT pod_trr FROM nastavitve WHERE id = 1", null);

        String result = null;
        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            result = cursor.getString(0);
        }

        cursor.close();

        return result;
    }

    /**
     * Finds the open NAROCILO invoice for an order number; the id is returned only when exactly
     * one row matches, so both no match and duplicates give null.
     */
    public Integer getRacunIdOrderByOrderNumber(String orderNumber) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM racun WHERE order_number = ? AND vrsta_racuna = ? AND status = ?", new String[]{orderNumber, VrstaRacunaE.NAROCILO.getValue().toString(), StatusRacunE.ODPRT.getValue().toString()});
        Integer result = null;

        if (cursor.getCount() == 1) {
            while (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
        }
        cursor.close();

        return result;
    }

    /**
     * Stores the printed flag as 1 or 0 on a postavka_racuna row; orderIdent is an item id, not an
     * invoice id.
     */
    public void updateOrderPrinted(Integer orderIdent, boolean printed) {
        ContentValues updateValues = new ContentValues();
        updateValues.put("order_printed", printed ? 1 : 0);

        BlagajnaPos.dbTransaction.update("postavka_racuna", updateValues, "id = ?", new String[]{orderIdent.toString()});
    }

    /**
     * Writes state into funkcija_racuna of the NAROCILO invoice with this order number, whatever
     * its status. When zero or several rows match, it returns false without writing.
     * lockOrderByOrderNumber and findRacunOrdersForTableId read and write 'open' and 'locked' in
     * this same column.
     */
    public boolean updateOrderSetState(String orderNumber, String state) {
        boolean result = true;
        Integer idOrder = null;

        Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("SELECT id FROM racun WHERE order_number = ? AND vrsta_racuna = ?", new String[]{orderNumber, VrstaRacunaE.NAROCILO.getValue().toString()});

        if (cursor.getCount() == 1){
            while (cursor.moveToNext()){
                idOrder = cursor.getInt(0);
            }
        }
        cursor.close();

        if (idOrder != null) {
            ContentValues updateValues = new ContentValues();
            updateValues.put("funkcija_racuna", state);

            BlagajnaPos.dbTransaction.update("racun", updateValues, "id = ?", new String[]{idOrder.toString()});
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public void updateRacun(Racun r) {
        EntityRegistry mapperFactory = BlagajnaInstanceKey.registry;
        SQLiteDatabase db = BlagajnaPos.dbTransaction;
        EntityInfo mapping = mapperFactory.forClass(r.getClass());
        ContentValues values = new ContentValues();
        mapping.toValues(r, values);
        Long id = values.getAsLong("id");
        EntityInfo storeMapping = mapperFactory.forClass(r.getClass());
        Long storeId = values.getAsLong("id");
        long storedId = storeId != null ? DaoHelper.replaceRecord(storeMapping, db, "id", values, storeId)
                : DaoHelper.insertRecord(storeMapping, db, "id", values);
        if (id == null) {
            mapping.setId(storedId, r);
        }
    }

    @Override
    public void updatePostavka(PostavkaRacuna p) {
        EntityRegistry mapperFactory = BlagajnaInstanceKey.registry;
        SQLiteDatabase db = BlagajnaPos.dbTransaction;
        EntityInfo mapping = mapperFactory.forClass(p.getClass());
        ContentValues values = new ContentValues();
        mapping.toValues(p, values);
        Long id = values.getAsLong("id");
        EntityInfo storeMapping = mapperFactory.forClass(p.getClass());
        Long storeId = values.getAsLong("id");
        long storedId = storeId != null ? DaoHelper.replaceRecord(storeMapping, db, "id", values, storeId)
                : DaoHelper.insertRecord(storeMapping, db, "id", values);
        if (id == null) {
            mapping.setId(storedId, p);
        }
    }

    @Override
    public void updateRacunWithEor(Integer racunId, String eor, Integer status, Integer statusFurs) {
        ContentValues updateValues = new ContentValues();
        updateValues.put("eor", eor);

        updateValues.put("status", status);
        updateValues.put("status_furs", statusFurs);

        BlagajnaPos.dbTransaction.update("racun", updateValues, "id = ?", new String[]{racunId.toString()});
    }

    public void updateRacunWithServerId(Integer racunId, Integer server_id) {
        // The write runs inside DbHelper.withDatabaseFileLock with a label carrying both ids; run
        // reports true and error reports false, and that outcome is not returned to the caller.
        // Once server_id is set, the invoice leaves getSteviloLokalnihRacunov and
        // getNajstarejsiLokalniRacun, which look for server_id is null.
        DbHelper.withDatabaseFileLock(new DbHelper.DbAction<Object>() {
            @Override
            public Boolean run() throws Exception {
                ContentValues updateValues = new ContentValues();
                updateValues.put("server_id", server_id);

                BlagajnaPos.dbTransaction.update("racun", updateValues, "id = ?", new String[]{racunId.toString()});

                return true;
            }

            @Override
            public Boolean error(String desc) {
                return false;
            }
        }, "updateRacunWithServerId -> racunId: " + racunId+ " server_id: " + server_id);
    }

    public void updateRacunWithOpomba(Integer racunId, String opomba) {
        // Performs the same single-column update under DbHelper.withDatabaseFileLock as
        // updateRacunWithServerId, here for opomba; a null opomba stores NULL in the column.
        DbHelper.withDatabaseFileLock(new DbHelper.DbAction<Object>() {

            @Override
            public Boolean run() throws Exception {
                ContentValues updateValues = new ContentValues();
                updateValues.put("opomba", opomba);

                BlagajnaPos.dbTransaction.update("racun", updateValues, "id = ?", new String[]{racunId.toString()});

                return true;
            }

            @Override
            public Boolean error(String desc) {
                return false;
            }
        }, "updateRacunWithOpomba -> racunId: " + racunId+ " opomba: " + opomba);
    }

    @Override
    public void updatePovzetekDavkov(PovzetekDavkov povzetekDavkov) {
        EntityRegistry mapperFactory = BlagajnaInstanceKey.registry;
        SQLiteDatabase db = BlagajnaPos.dbTransaction;
        EntityInfo mapping = mapperFactory.forClass(povzetekDavkov.getClass());
        ContentValues values = new ContentValues();
        mapping.toValues(povzetekDavkov, values);
        Long id = values.getAsLong("id");
        EntityInfo storeMapping = mapperFactory.forClass(povzetekDavkov.getClass());
        Long storeId = values.getAsLong("id");
        long storedId = storeId != null ? DaoHelper.replaceRecord(storeMapping, db, "id", values, storeId)
                : DaoHelper.insertRecord(storeMapping, db, "id", values);
        if (id == null) {
            mapping.setId(storedId, povzetekDavkov);
        }
    }

    @Override
    public Integer getIdZadnjegaRacuna(Integer uporabnikId) {
        Integer result = null;

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("select r.id from Racun as r where r.vrsta_racuna in (1,2,3) and r.status <> 1 order by r.id desc LIMIT 1",
                null);

        while(cursor.moveToNext()){
            result = cursor.getInt(0);
        }

        cursor.close();

        return result;
    }

    @Override
    public Integer getNajstarejsiLokalniRacun() {
        Integer result = null;

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("select r.id from Racun as r where r.server_id is null and r.status <> 1 order by r.id asc LIMIT 1",
                null);

        while(cursor.moveToNext()){
            result = cursor.getInt(0);
        }

        cursor.close();

        return result;
    }

    @Override
    public Integer getNajstarejsiNepotrjenRacun() {
        Integer result = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select r.id from Racun as r where r.eor is null and r.status <> 1 and r.vrsta_racuna <> 8 order by r.id asc LIMIT 1", null);

        while(cursor.moveToNext()){
            result = cursor.getInt(0);
        }

        cursor.close();

        return result;
    }

    /**
     * Walks pending invoices one at a time by passing the id just returned: with pending ids 5 and
     * 9, calls with 0, 5 and 9 give 5, 9 and null. A starting value below every id begins the
     * walk.
     */
    public Integer getNajstarejsiLokalniRacun(Integer lastSinhSeq) {
        Integer result = null;

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("select r.id from Racun as r where r.server_id is null and r.status <> 1 and r.id > ? order by r.id asc LIMIT 1",
                new String[]{lastSinhSeq.toString()});

        while(cursor.moveToNext()){
            result = cursor.getInt(0);
        }

        cursor.close();

        return result;
    }

    /**
     * Does the same walk for invoices without eor (type 8 and status 1 excluded), with the
     * 30-second age limit of getSteviloNeptrjenihRacunovForSync, so an invoice created moments ago
     * is passed over in this walk.
     */
    public Integer getNajstarejsiNepotrjenRacun(Integer lastSinhSeq) {
        Integer result = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select r.id from Racun as r where r.eor is null and r.status <> 1 and r.vrsta_racuna <> 8 and r.id > ? AND r.date_kre < datetime('now', 'localtime', '-30 seconds') order by r.id asc LIMIT 1",
                new String[]{lastSinhSeq.toString()});

        while(cursor.moveToNext()){
            result = cursor.getInt(0);
        }

        cursor.close();

        return result;
    }

    @Override
    public String[] najdiStRacunaIntervalZaObdobje(Date dateOd, Date dateDo) {

        String[] result = new String[2];

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("select r.stevilka_racuna from racun as r where r.status <> ? and r.datum_racuna >= ? and r.datum_racuna < ? and r.vrsta_racuna <> 8 order by r.zaporedna_st asc LIMIT 1",
                new String[]{StatusRacunE.ODPRT.getValue().toString(), String.valueOf(dateOd.getTime()), String.valueOf(dateDo.getTime())});

        while (cursor.moveToNext()) {
            result[0] = cursor.getString(0);
        }

        cursor.close();

        cursor = db.rawQuery("select r.stevilka_racuna from racun as r where r.status <> ? and r.datum_racuna >= ? and r.datum_racuna < ? and r.vrsta_racuna <> 8 order by r.zaporedna_st desc LIMIT 1",
                new String[]{StatusRacunE.ODPRT.getValue().toString(), String.valueOf(dateOd.getTime()), String.valueOf(dateDo.getTime())});

        while (cursor.moveToNext()) {
            result[1] = cursor.getString(0);
        }

        cursor.close();

        return result;
    }

    /**
     * Counts all rows of cash_register_on_bu; the single-row COUNT result leaves 0 for an empty
     * table.
     */
    public Integer countCashRegistersOnBU() {
        int result = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM cash_register_on_bu", null);

        while (cursor.moveToNext()){
            result = cursor.getInt(0);
        }

        cursor.close();

        return  result;
    }

    /**
     * Character.isDigit also accepts non-ASCII decimal digits, while signs, spaces and decimal
     * points fail; null and the empty string give false. findAll uses it to choose the
     * sequence-number search: '123' passes, '-5' and '12a' do not.
     */
    public static boolean isInteger(String input) {
        if (input != null && input.length() >= 1) {
            for (int i = 0; i < input.length(); i++) {
                if (!Character.isDigit(input.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Converts a 60 digit decimal ZOI back to its hexadecimal form.
     */
    public static String orignalZoi(String zoi) {
        // Only input of exactly 60 characters is converted: the first 39 are parsed as a base-10
        // integer and the other 21 are ignored. A non-digit in that part raises
        // NumberFormatException and gives null, as does any other length.
        if (zoi != null && zoi.length() == 60) {
            try {
                return new BigInteger(zoi.substring(0, 39)).toString(16);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public DBPage<Racun> findAll(String uniqueString, DBPageRequest dbPageRequest) {
        long recordCount;
        Cursor countCursor;

        int idx;
        if (uniqueString == null) {
            uniqueString = "";
        } else {
            uniqueString = uniqueString.toLowerCase().trim();
        }

        // A converted ZOI replaces the term, and its hex text can itself be all digits, in which
        // case the zaporedna_st branch is taken.
        String zoiOrig = orignalZoi(uniqueString);

        if (zoiOrig != null) {
            uniqueString = zoiOrig;
        }

        String uniqueStringF = uniqueString;

        String sql;
        // idx records the chosen branch so the count and page queries bind matching arguments: 0
        // binds no term, 1 binds the term once, and 3 binds it twice for the LIKE pair.
        if (uniqueStringF.isEmpty()) {
            sql = "select count(r.id) from Racun r where 1=1";
            idx = 0;
        } else if (isInteger(uniqueStringF)) {
            sql = "select count(r.id) from Racun r where r.zaporedna_st = ?";
            idx = 1;
        } else {
            sql = "select count(r.id) from Racun r where (lower(r.stevilka_racuna) like ? or r.zoi like ?)";
            idx = 3;
        }

        // The non-open filter is appended to every variant and bound after the term arguments.
        sql += " and r.status <> ?";

        if (idx == 0) {
            countCursor = getReadableDatabase().rawQuery(sql, new String[]{StatusRacunE.ODPRT.getValue().toString()});
        } else if (idx == 1) {
            countCursor = getReadableDatabase().rawQuery(sql, new String[]{uniqueStringF, StatusRacunE.ODPRT.getValue().toString()});
        } else if (idx == 2) {
            countCursor = getReadableDatabase().rawQuery(sql, new String[]{uniqueStringF, uniqueStringF, StatusRacunE.ODPRT.getValue().toString()});
        } else {
            // The term is wrapped for LIKE and reassigned, so the page query below binds the same
            // pattern; 'ab*12' becomes '%ab%12%', with '*' standing for any run of characters.
            uniqueStringF = "%" + uniqueStringF.replace('*', '%') + "%";

            countCursor = getReadableDatabase().rawQuery(sql, new String[]{uniqueStringF, uniqueStringF, StatusRacunE.ODPRT.getValue().toString()});
        }

        // COUNT always yields one row, so column 0 can be read after moveToNext without a check.
        countCursor.moveToNext();
        recordCount = countCursor.getLong(0);

        countCursor.close();

        if (recordCount > 0) {
            if (idx == 0) {
                sql = "select * from Racun r where 1=1";
            } else if (idx == 1) {
                sql = "select * from Racun r where r.zaporedna_st = ?";
            } else if (idx == 2) {
                sql = "select * from Racun r where (lower(r.stevilka_racuna) = ? or r.zoi = ?)";
            } else {
                sql = "select * from Racun r where (lower(r.stevilka_racuna) like ? or r.zoi like ?)";
            }

            // Newest invoices come first by date_kre, with ties broken by ascending sequence
            // number.
            sql += " and r.status <> ? ORDER BY r.date_kre desc, r.zaporedna_st asc LIMIT ? OFFSET ?";

            // offset = page * pageSize, so page 0 with size 20 reads rows 0-19 and page 2 starts
            // at row 40.
            int pageSize = dbPageRequest.getPageSize();
            int offset = dbPageRequest.getPage();
            offset *= dbPageRequest.getPageSize();

            Cursor cursor;
            if (idx == 0) {
                cursor = getReadableDatabase().rawQuery(sql, new String[]{StatusRacunE.ODPRT.getValue().toString(), String.valueOf(pageSize), String.valueOf(offset)});
            } else if (idx == 1) {
                cursor = getReadableDatabase().rawQuery(sql, new String[]{uniqueStringF, StatusRacunE.ODPRT.getValue().toString(), String.valueOf(pageSize), String.valueOf(offset)});
            } else if (idx == 2) {
                cursor = getReadableDatabase().rawQuery(sql, new String[]{uniqueStringF, uniqueStringF, StatusRacunE.ODPRT.getValue().toString(), String.valueOf(pageSize), String.valueOf(offset)});
            } else {
                cursor = getReadableDatabase().rawQuery(sql, new String[]{uniqueStringF, uniqueStringF, StatusRacunE.ODPRT.getValue().toString(), String.valueOf(pageSize), String.valueOf(offset)});
            }

            EntityInfo<Racun> mapper = BlagajnaInstanceKey.registry.forClass(Racun.class);
            List<Racun> result = new CursorMapper<>(cursor, mapper).toList();
            return new DBPageImpl<>(result, dbPageRequest, recordCount);
        }

        // Zero matches return an empty page with total 0, and no page query is run.
        return new DBPageImpl<>(new ArrayList(), dbPageRequest, 0L);
    }

    @Override
    public DBPage<Racun> findAllOdprteRacune(Integer uporabnikId, DBPageRequest dbPageRequest) {
        return findAllOdprteRacune(uporabnikId, dbPageRequest, false);
    }


    /**
     * @param desc true orders the invoices by creation date descending, false ascending
     */
    public DBPage<Racun> findAllOdprteRacune(Integer uporabnikId, DBPageRequest dbPageRequest, boolean desc) {
        SQLiteDatabase db = getReadableDatabase();
        return findOdprteRacune(db, uporabnikId, dbPageRequest, desc, false);
    }

    /**
     * Static so it can run on whatever handle is passed in. It counts open invoices, optionally
     * for one user_kre and optionally only vrsta_racuna 9 when includeOnlyAdvances is set, then
     * loads the requested page with the same filter. The desc flag flips only the date_kre key:
     * with desc=true and no user the order is stroskovno_mesto ascending, then date_kre
     * descending.
     */
    public static DBPage<Racun> findOdprteRacune(SQLiteDatabase db, Integer uporabnikId, DBPageRequest dbPageRequest, boolean desc, boolean includeOnlyAdvances) {
        // The extra filter is a fixed literal appended to both the count and the page query, so
        // the two stay consistent and it needs no bound argument.
        String dodatniFiltri = includeOnlyAdvances ? " and r.vrsta_racuna = 9" : "";

        String sql;
        boolean zaUporabnika = false;
        if (uporabnikId != null) {
            sql = "SELECT COUNT(r.id) FROM Racun AS r WHERE  r.status = ? and r.user_kre = ?" + dodatniFiltri;
            zaUporabnika = true;
        } else {
            sql = "SELECT COUNT(r.id) FROM Racun AS r WHERE  r.status = ?" + dodatniFiltri;
        }

        Cursor countCursor;

        if (zaUporabnika) {
            countCursor = db.rawQuery(sql, new String[]{StatusRacunE.ODPRT.getValue().toString(), uporabnikId.toString()});
        } else {
            countCursor = db.rawQuery(sql, new String[]{StatusRacunE.ODPRT.getValue().toString()});
        }

        countCursor.moveToNext();
        long totalCount = countCursor.getLong(0);

        countCursor.close();

        if (totalCount > 0) {
            StringBuilder builder = new StringBuilder();
            if (zaUporabnika) {
                builder.append("select * from Racun r where r.status = ? and r.user_kre = ?" + dodatniFiltri
                        + " order by r.stroskovno_mesto,  "
                        + "r.user_kre, "
                        + "r.date_kre " + (desc ? "desc" : "asc"));
            } else {
                builder.append("select * from Racun r where r.status = ?" + dodatniFiltri
                        + " order by r.stroskovno_mesto, r.date_kre " + (desc ? "desc" : "asc"));
            }
            builder.append(" LIMIT ? OFFSET ?");

            // The offset is computed as in findAll: page times page size.
            int pageSize = dbPageRequest.getPageSize();
            int offset = dbPageRequest.getPage();
            offset *= dbPageRequest.getPageSize();

            Cursor cursor;
            if (zaUporabnika) {
                cursor = db.rawQuery(builder.toString(), new String[]{StatusRacunE.ODPRT.getValue().toString(), uporabnikId.toString(), String.valueOf(pageSize), String.valueOf(offset)});
            } else {
                cursor = db.rawQuery(builder.toString(), new String[]{StatusRacunE.ODPRT.getValue().toString(), String.valueOf(pageSize), String.valueOf(offset)});
            }

            EntityInfo<Racun> mapper = BlagajnaInstanceKey.registry.forClass(Racun.class);
            List<Racun> result = new CursorMapper<>(cursor, mapper).toList();
            return new DBPageImpl<Racun>(result, dbPageRequest, totalCount);
        } else {
            return new DBPageImpl<Racun>(new ArrayList(), dbPageRequest, 0L);
        }
    }


    /**
     * Pages one user's invoices that are either open or created after date. The count uses
     * (date_kre > date or status = open). The page query is a UNION of the open rows (query_order
     * 1) and the non-open rows after date (query_order 2), which never overlap, so the count
     * matches what the union can return. Open invoices come first, each part by descending
     * sequence number and then date.
     */
    public DBPage<Racun> findForUserByDate(Integer uporabnikId, Date date, DBPageRequest dbPageRequest) {
        // date is formatted in date_kre's text layout with ASCII digits (Locale.US), so the >
        // comparison works on strings of the same shape.
        DateFormat formatoriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

        SQLiteDatabase db = getReadableDatabase();

        String sql = "select count(r.id) from Racun r where (r.date_kre > ? or r.status = ?) and r.user_kre = ?";
        Cursor countCursor = db.rawQuery(sql, new String[]{formatoriginal.format(date), StatusRacunE.ODPRT.getValue().toString(), uporabnikId.toString()});

        countCursor.moveToNext();
        long totalCount = countCursor.getLong(0);

        countCursor.close();

        if (totalCount > 0) {
            int pageSize = dbPageRequest.getPageSize();
            int offset = dbPageRequest.getPage();
            offset *= dbPageRequest.getPageSize();

            Cursor cursor = getReadableDatabase().rawQuery("select *, 1 AS query_order from Racun r where r.status = ? and r.user_kre = ? UNION select *,2 AS query_order from Racun r where r.date_kre > ? AND r.status != ? and r.user_kre = ? ORDER BY query_order, r.zaporedna_st desc, r.date_kre desc LIMIT ? OFFSET ?",
                    new String[]{StatusRacunE.ODPRT.getValue().toString(), uporabnikId.toString(),
                    formatoriginal.format(date), StatusRacunE.ODPRT.getValue().toString(), uporabnikId.toString(),
                    String.valueOf(pageSize), String.valueOf(offset)});

            EntityInfo<Racun> mapper = BlagajnaInstanceKey.registry.forClass(Racun.class);
            List<Racun> result = new CursorMapper<>(cursor, mapper).toList();
            return new DBPageImpl<Racun>(result, dbPageRequest, totalCount);
        } else {
            return new DBPageImpl<Racun>(new ArrayList(), dbPageRequest, 0L);
        }

    }

    /**
     * Sums only positive quantities of issued items for one invoice and ident; e.g. items with
     * kolicina 3 and -1 give 3.
     */
    public Double getKolicinoPostavke(Integer racunId, Integer fkIdentId) {
        Cursor cursor = getReadableDatabase().rawQuery("select SUM(kolicina) from postavka_racuna where fk_racun_id = ? AND fk_ident_id = ? AND status = ? AND kolicina > 0",
                new String[]{racunId.toString(), fkIdentId.toString(), StatusRacunE.IZDAN.getValue().toString()});

        double result = 0;
        while (cursor.moveToNext()) {
            result = cursor.getDouble(0);
        }
        cursor.close();

        return result;
    }

    /**
     * Sums the quantities of issued items for one ident that reference a document through
     * ref_dokument and its date, negative values included; the date must match the
     * DatumUtils.isoDate text exactly.
     */
    public Double getKolicinoVrnjenePostavke(String refDokument, Date refDokumentDatum,
                                             Integer fkIdentId) {
        Cursor cursor = getReadableDatabase().rawQuery("select SUM(kolicina) from postavka_racuna where ref_dokument = ? AND ref_dokument_datum = ? AND fk_ident_id = ? AND status = ?",
                new String[]{refDokument, DatumUtils.isoDate(refDokumentDatum), fkIdentId.toString(), StatusRacunE.IZDAN.getValue().toString()});

        double result = 0;
        while (cursor.moveToNext()) {
            result = cursor.getDouble(0);
        }
        cursor.close();

        return result;
    }

    @Override
    public String getDsBlagajnika(Integer uporabnikId) {
        String dsBlagajnika = null;

        Cursor cursor = getReadableDatabase().rawQuery("select u.davcna_stevilka from uporabnik u where u.id = ?",
                new String[]{uporabnikId.toString()});

        while (cursor.moveToNext()) {
            dsBlagajnika = cursor.getString(0);
        }

        cursor.close();

        return dsBlagajnika;
    }

    @Override
    public PovzetekDavkov findPovzetekDavkovById(Integer id) {
        EntityInfo<PovzetekDavkov> mapper = BlagajnaInstanceKey.registry.forClass(PovzetekDavkov.class);
        Cursor cursor = getReadableDatabase().query(false, "'" + mapper.getTable() + "'", null, "id = ?",
                new String[]{String.valueOf(id.intValue())}, null, null, null, String.valueOf(1));

        List<PovzetekDavkov> result = DaoHelper.mapCursorToList(cursor, mapper);
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Reads one Ident by primary key with LIMIT 1; null when it does not exist.
     */
    public Ident findIdentOne(Integer id) {
        EntityInfo<Ident> mapper = BlagajnaInstanceKey.registry.forClass(Ident.class);
        Cursor cursor = getReadableDatabase().query(false, "'" + mapper.getTable() + "'", null, "id = ?",
                new String[]{String.valueOf(id.intValue())}, null, null, null, String.valueOf(1));

        List<Ident> result = DaoHelper.mapCursorToList(cursor, mapper);
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Loads every order_table row in id order.
     */
    public List<OrderTable> findAllOrderTables() {
        Cursor cursor = getReadableDatabase().rawQuery("select * from order_table order by id", new String[0]);

        EntityInfo<OrderTable> mapper = BlagajnaInstanceKey.registry.forClass(OrderTable.class);
        return DaoHelper.mapCursorToList(cursor, mapper);
    }

    /**
     * HAVING COUNT(*) > 0 keeps every group, so each distinct stevilka_racuna among rows with this
     * sequence number is taken. Then all invoices carrying that number are loaded, whatever their
     * zaporedna_st, in id order per number.
     */
    public List<Racun> findInvoiceDuplicatesForSeqNum(int zaporednaSt) {
        List<Racun> result = new ArrayList<>();

        Cursor cursor = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase().rawQuery("SELECT stevilka_racuna, COUNT(*) AS count FROM racun WHERE zaporedna_st = ? GROUP BY stevilka_racuna HAVING COUNT(*) > 0;",
                new String[]{String.valueOf(zaporednaSt)});

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String[] args = {cursor.getString(0)};
                cursor.getInt(1);
                Cursor racunCursor = getReadableDatabase().rawQuery("select * from racun where stevilka_racuna = ? order by id", args);

                EntityInfo<Racun> mapper = BlagajnaInstanceKey.registry.forClass(Racun.class);
                result.addAll(new CursorMapper<>(racunCursor, mapper).toList());
            }
        }
        cursor.close();

        return result;
    }

    /**
     * Collects invoices whose sequence number occurs more than once among status 2 rows in the
     * fixed date window of the query, leaving out the lowest-id row of the whole result.
     */
    public List<Racun> findInvoiceDuplicatesFromHr2026() {
        List<Racun> result = new ArrayList<>();

        // The inner query picks the repeated zaporedna_st values from status 2 rows inside the
        // window; the outer query then returns every row with those numbers, of any status or
        // date, in id order.
        Cursor cursor = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase().rawQuery("select r.id, r.zaporedna_st, r.stevilka_racuna, r.status FROM racun r WHERE zaporedna_st IN ( SELECT zaporedna_st FROM racun where status = 2 and date_kre > '2026-01-01 00:00:00.000' AND date_kre < '2027-01-01 00:00:00.000' GROUP BY zaporedna_st HAVING COUNT(*) > 1)  order by r.id asc",
                new String[0]);

        if (cursor.getCount() > 0) {
            // Only the very first row of the whole result is dropped, not the first of each
            // number: rows 10 (number 5), 11 (7), 12 (5) and 13 (7) give 11, 12 and 13.
            boolean prvi = true;
            while (cursor.moveToNext()) {
                // the first row of the result is skipped
                if (prvi) {
                    prvi = false;
                    continue;
                }
                Cursor racunCursor = getReadableDatabase().rawQuery("select * from racun where id = ?",
                        new String[]{Integer.toString(cursor.getInt(0))});

                EntityInfo<Racun> mapper = BlagajnaInstanceKey.registry.forClass(Racun.class);
                result.addAll(new CursorMapper<>(racunCursor, mapper).toList());
            }
        }
        cursor.close();

        return result;
    }

    /**
     * Counts tips with no fiscal_registration_ts.
     */
    public Integer findNepotrjeneNapitnineCount() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM racun_tip WHERE fiscal_registration_ts is NULL", null);

        int result = 0;
        while (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();

        return result;
    }

    /**
     * Counts tips with no server_id.
     */
    public Integer findNesinhroniziraneNapitnineCount() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM racun_tip WHERE server_id is NULL", null);

        int result = 0;
        while (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();

        return result;
    }

    /**
     * Walks tips without fiscal registration by invoice: passing the last returned fk_racun_id
     * gives the next one, and a value below every id starts the walk.
     */
    public Integer getRacunIdZaNajstarejsoNepotrjenoNapitnino(Integer lastRacunId) {
        Cursor cursor = getReadableDatabase().rawQuery("select r.fk_racun_id from racun_tip as r where r.fiscal_registration_ts is null and r.fk_racun_id > ? order by r.fk_racun_id asc LIMIT 1",
                new String[]{lastRacunId.toString()});

        Integer result = null;
        while (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();

        return result;
    }

    /**
     * Returns the invoice of the earliest saved tip (lowest racun_tip id) that has no server_id,
     * or null.
     */
    public Integer getRacunIdZaNajstarejsoNesinhroniziranoNapitnino() {
        Integer result = null;

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("select r.fk_racun_id from racun_tip as r where r.server_id is null order by r.id asc LIMIT 1", null);

        while (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();

        return result;
    }

    /**
     * Sets fiscal_doc_sequence_start to 1 only on the furs_elektronska_naprava row with id 1, on
     * the transaction handle.
     */
    public void fixUpdateFiscalDocSequenceStart() {
        ContentValues updateValues = new ContentValues();
        updateValues.put("fiscal_doc_sequence_start", 1);

        BlagajnaPos.dbTransaction.update("furs_elektronska_naprava", updateValues, "id = ?", new String[]{"1"});
    }

    /**
     * Reads warehouse_id of one furs_elektronska_naprava row; null when the row is missing.
     */
    public String findWarehouseID(Integer id) {
        String result = null;

        Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("SELECT warehouse_id FROM furs_elektronska_naprava WHERE id = ?", new String[]{id.toString()});

        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            result = cursor.getString(0);
        }

        cursor.close();

        return result;
    }

    /**
     * Locks an order only when exactly one NAROCILO with that number has funkcija_racuna 'open':
     * it writes 'locked' and the lock time. An order that is already locked, missing or duplicated
     * returns false, and nothing is written.
     */
    public boolean lockOrderByOrderNumber(String orderNumber, String lockedFrom) {
        boolean result = true;
        Integer idOrder = null;

        Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("SELECT id FROM racun WHERE order_number = ? AND funkcija_racuna = ? AND vrsta_racuna = ?",
                new String[]{orderNumber, "open", VrstaRacunaE.NAROCILO.getValue().toString()});

        if (cursor.getCount() == 1){
            while (cursor.moveToNext()){
                idOrder = cursor.getInt(0);
            }
        }
        cursor.close();

        if (idOrder != null) {
            ContentValues updateValues = new ContentValues();
            updateValues.put("funkcija_racuna", "locked");
            // locked_at is the device's current time as DatumUtils.isoDate text; locked_from is
            // written only when given, so a null keeps any earlier value.
            updateValues.put("locked_at", DatumUtils.isoDate(new Date()));

            if (lockedFrom != null) {
                updateValues.put("locked_from", lockedFrom);
            }

            BlagajnaPos.dbTransaction.update("racun", updateValues, "id = ?", new String[]{idOrder.toString()});

        } else {
            result = false;
        }

        return result;
    }

    /**
     * The join has no ON clause; the WHERE condition pairs each card transaction with its invoice,
     * and the invoice with the newest date_kre is returned, or null when there are no card
     * transactions.
     */
    public Integer findRacunIdZadnjegaKarticnegaPlacila() {
        Integer result = null;
        SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase();
        Cursor cursor = db.rawQuery("select r.id from racun r inner join card_transaction ct where ct.fk_racun_id = r.id order by r.date_kre desc limit 1", null);
        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();

        return result;
    }

    /**
     * Lists ids of NAROCILO invoices on one stroskovno_mesto whose funkcija_racuna is 'open',
     * oldest date_kre first; locked orders are left out.
     */
    public List<Integer> findRacunOrdersForTableId(String stroskovnoMesto) {
        List<Integer> result = new ArrayList<>();

        Cursor cursor = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase().rawQuery("SELECT id FROM racun WHERE stroskovno_mesto = ? AND funkcija_racuna = ? AND vrsta_racuna = ? ORDER BY date_kre",
                new String[]{stroskovnoMesto, "open", VrstaRacunaE.NAROCILO.getValue().toString()});

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                result.add(cursor.getInt(0));
            }
        }
        cursor.close();

        return result;
    }

    /**
     * LIKE with prefix + '%' matches sequences that start with the prefix, and '%' or '_' inside
     * the prefix also act as wildcards; with several matches, the query has no ORDER BY, so the
     * row returned is whichever SQLite yields first.
     */
    public String lastStevilkaNarocilaForPrefix(String prefix) {
        String result = null;

        SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT sequence FROM order_sequence WHERE sequence LIKE ?", new String[]{prefix + "%"});

        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            result = cursor.getString(0);
        }

        cursor.close();

        return result;
    }

    /**
     * Returns funkcija_racuna of the open NAROCILO with that order number only when exactly one
     * row matches, the same rule as getRacunIdOrderByOrderNumber; otherwise null.
     */
    public String getRacunFunkcijaRacunaByOrderNumber(String fkOrderNumber) {
        String result = null;

        Cursor cursor = getReadableDatabase().rawQuery("SELECT funkcija_racuna FROM racun WHERE order_number = ? AND vrsta_racuna = ? AND status = ?", new String[]{fkOrderNumber, VrstaRacunaE.NAROCILO.getValue().toString(), StatusRacunE.ODPRT.getValue().toString()});

        if (cursor.getCount() == 1) {
            while (cursor.moveToNext()) {
                result = cursor.getString(0);
            }
        }
        cursor.close();

        return result;
    }

    /**
     * Static and independent of this instance's handle: it loads server_order rows for one
     * order_user when given, or all of them otherwise, ordered by order_table and then
     * order_timestamp. The user id is also printed to standard output.
     */
    public static List<ServerOrder> findServerOrders(SQLiteDatabase db, Integer receiverUporabnikId) {
        System.out.println("findServerOrders uporabnikId: " + receiverUporabnikId);
        Cursor cursor;
        if (receiverUporabnikId != null) {
            cursor = db.rawQuery("select * from server_order where order_user = ? order by order_table, order_timestamp", new String[]{receiverUporabnikId.toString()});
        } else {
            cursor = db.rawQuery("select * from server_order order by order_table, order_timestamp", null);
        }

        EntityInfo<ServerOrder> mapper = BlagajnaInstanceKey.registry.forClass(ServerOrder.class);
        List<ServerOrder> result = DaoHelper.mapCursorToList(cursor, mapper);

        return result;
    }

    /**
     * First server_order with the order number, or null; no order is given for duplicates.
     */
    public ServerOrder findServerOrder(String orderNumber) {
        EntityInfo<ServerOrder> mapper = BlagajnaInstanceKey.registry.forClass(ServerOrder.class);
        Cursor cursor = getReadableDatabase().query(false, "'" + mapper.getTable() + "'", null, "order_number = ?",
                new String[]{orderNumber}, null, null, null, null);

        List<ServerOrder> result = DaoHelper.mapCursorToList(cursor, mapper);
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Returns order_status for the order number; with several rows the last one read wins, and no
     * rows give null.
     */
    public String findServerOrderState(String orderNumber) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT order_status FROM server_order WHERE order_number = ?", new String[]{orderNumber});

        String result = null;

        if (cursor.getCount()>0) {

            while (cursor.moveToNext()) {
                result = cursor.getString(0);
            }
        }
        cursor.close();

        return result;
    }

    /**
     * Hands out the next invoice sequence number for year leto from racun_next_seq. An existing
     * row is incremented and returned. A missing row starts the year at 1, after two gates: years
     * up to the fixed limit in the code are refused, and, off the main thread, the year of network
     * time must equal leto. Both the read and the write use the transaction handle.
     */
    public Integer nextRacunSeq(int leto) {
        Integer prvaStevilka = 1;

        Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("SELECT last_seq FROM racun_next_seq WHERE year = ?",
                new String[]{String.valueOf(leto)});

        Integer lastSeq;
        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            lastSeq = cursor.getInt(0);
        } else {
            lastSeq = null;
        }
        cursor.close();

        if (lastSeq == null) {
            // A missing row for such a year would restart numbering at 1, so the case is reported
            // through the exception reporter and the call throws before anything is inserted.
            if (leto <= 2026) {
                String napaka = "Invoice sequence number reset error: not allowed for year " + leto;
                SsoZennonexLoginBuilder.sendException(null, napaka, false);
                throw new RuntimeException(napaka);
            }

            // the network time check is only done off the main thread
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                boolean napacenCas = false;
                try {
                    // Queries an NTP pool server with a 1000 ms timeout. A null result is only
                    // logged, and an exception is logged and reported, and neither blocks the
                    // reset.
                    Long ntpTime = SntpClient.getNtpTime("si.pool.ntp.org", 1000);
                    if (ntpTime == null) {
                        Log.e("NTP", "Timeout ali napaka");
                    } else {
                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        format.setTimeZone(TimeZone.getTimeZone("CET"));
                        Calendar ntpCalendar = Calendar.getInstance();
                        ntpCalendar.setTimeInMillis(ntpTime);
                        format.format(ntpCalendar.getTime());
                        // The year is read from a Calendar in the device's default time zone;
                        // network time falling in a year other than leto, e.g. with the device
                        // clock set a year ahead, trips the check.
                        if (ntpCalendar.get(Calendar.YEAR) != leto) {
                            SsoZennonexLoginBuilder.sendException(null,
                                    "TIME ERROR: device time=" + new Date() + " NTP time: " + ntpCalendar.getTime(), false);
                            napacenCas = true;
                        }
                    }
                } catch (Exception e) {
                    Log.e("TIME_CHECK", e.getMessage(), e);
                    SsoZennonexLoginBuilder.sendException(e, null, false, false);
                }

                if (napacenCas) {
                    // The dialog has to be built on the main thread, so it is posted through a
                    // main-looper Handler while this thread throws at once; it is shown only when
                    // an activity is current.
                    BlagajnaPos appContext = (BlagajnaPos) BlagajnaPos.getAppContext();
                    if (appContext.currentActivity != null) {
                        new Handler(Looper.getMainLooper()).post(() -> new AlertDialog.Builder(appContext.currentActivity)
                                .setTitle(R.string.system_clock_dialog_title)
                                .setMessage(R.string.system_clock_dialog_msg)
                                .setPositiveButton(R.string.system_clock_dialog_action_yes, (dialog, which) -> dialog.dismiss())
                                .setCancelable(false)
                                .show());
                    }
                    throw new RuntimeException(appContext.getString(R.string.system_clock_dialog_msg));
                }
            }

            // The year's first number is stored together with the reset time, so the next call
            // finds the row and takes the increment path.
            ContentValues values = new ContentValues();
            values.put("year", leto);
            values.put("last_seq", prvaStevilka);
            values.put("reset_timestamp", DatumUtils.isoDate(new Date()));
            BlagajnaPos.dbTransaction.insert("racun_next_seq", null, values);
            return prvaStevilka;
        }

        // An existing counter is advanced by one and written back for that year; e.g. last_seq 41
        // gives 42.
        int naslednja = lastSeq.intValue() + 1;
        ContentValues values = new ContentValues();
        values.put("last_seq", naslednja);
        BlagajnaPos.dbTransaction.update("racun_next_seq", values, "year = ?", new String[]{String.valueOf(leto)});
        return naslednja;
    }

    @Override
    public void posodobiRacuneServerInfo(List<NameValueBean> sl) {
        Iterator<NameValueBean> it = sl.iterator();

        while(it.hasNext()){
            NameValueBean nvb = it.next();
            ContentValues cv = new ContentValues();
            cv.put("server_id", Integer.valueOf(nvb.getValue()));
            BlagajnaPos.dbTransaction.update("racun", cv, "id = ?", new String[]{nvb.getName()});
        }
    }
}
