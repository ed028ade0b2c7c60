/*
 * Subclass of BlagajnaBO that works against the local SQLite database: it runs free-form SQL for
 * diagnostics, reads settings and lookup rows, saves tips and the instance row, and wraps the
 * inherited shift and closing operations in write transactions. Each write method opens a
 * transaction with DatabaseHelpers.beginWriteTransaction and stores it in the static
 * BlagajnaPos.dbTransaction while it runs. In finally it ends the transaction and clears that
 * field, so any failure before setTransactionSuccessful rolls back every change. Reads take a
 * readable database from BlagajnaPos.getSqLiteOpenHelper each time and map rows to entities
 * through EntityInfo metadata from an EntityRegistry.
 */
package zennonex.si.spletsispos.service.bo;

import orm.BlagajnaInstanceKey;
import orm.EntityRegistry;

import mapping.EntityInfo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.android.gms.internal.mlkit_vision_barcode.TableNames;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import orm.DatabaseHelpers;

import si.zennonex.blagajna.dao.DaoHelper;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.blagajna.model.RacunTip;
import si.zennonex.blagajna.model.SifVrstaPlacila;
import si.zennonex.blagajna.service.bo.BlagajnaBO;

import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.prijava.InstancaBlagajne;
import zennonex.si.spletsispos.v2.DbHelper;
import zennonex.si.spletsispos.ws.SqlQueryResponse;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class BlagajnaBOImpl extends BlagajnaBO {

    private static final String TAG = BlagajnaBOImpl.class.getName();

    /**
     * BlagajnaPos.getAppContext must return a BlagajnaPos instance, or the cast throws before
     * BlagajnaBO is built.
     */
    public BlagajnaBOImpl() {
        super((BlagajnaPos) BlagajnaPos.getAppContext());
    }

    /**
     * Runs one SELECT and returns every cell as text, with column names taken from the cursor, so
     * any query shape can be shown without a mapping.
     */
    public static SqlQueryResponse readOnlyQuery(String query) {

        final SqlQueryResponse response = new SqlQueryResponse();

        final SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase();

        Cursor c = null;
        try {
            boolean isFirst = true;
            String[] records;
            c = db.rawQuery(query.trim(), null);
            while (c.moveToNext()) {
                // Column names are set only when a first row exists, so an empty result leaves the
                // response with no columns and no rows.
                if (isFirst) {
                    response.setColumns(c.getColumnNames());
                    isFirst = false;
                }
                records = new String[c.getColumnNames().length];
                for (int i = 0; i < c.getColumnNames().length; i++) {
                    // SQL NULL becomes an empty string, so a row (5, NULL) is returned as ["5",
                    // ""].
                    if (c.isNull(i)) {
                        records[i] = "";
                    } else {
                        records[i] = c.getString(i);
                    }
                }
                response.getRows().add(records);
            }
        } finally {
            // Closing in finally releases the cursor even when rawQuery or a read throws; the
            // exception itself still reaches the caller.
            if (c != null) c.close();
        }
        return response;
    }

    /**
     * Runs a semicolon-separated script as a single transaction and reports the outcome as the
     * response's only column instead of throwing.
     */
    public static SqlQueryResponse writeQuery(String query) {

        final SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
        BlagajnaPos.dbTransaction = db;

        final SqlQueryResponse response = new SqlQueryResponse();

        Cursor c = null;
        try {
            // Every semicolon ends a statement, and empty pieces such as the one after a trailing
            // semicolon are skipped.
            for (String line : query.split(";")) {
                if (line.trim().length() > 0) {
                    String sql = line.trim();
                    c = db.rawQuery(sql, null);
                    // An Android rawQuery cursor does not run its SQL until it is stepped, so
                    // moveToNext is what actually executes each write.
                    c.moveToNext();
                    c.close();
                }
            }
            // This is reached only if every statement ran, so one failing statement rolls back all
            // the ones before it.
            db.setTransactionSuccessful();
            response.setColumns(new String[]{"Uspesno koncano!"});
        } catch (Exception e) {
            Log.e("writeQuery", "writeQuery: ", e);
            response.setColumns(new String[]{"Napaka: " + e});
            SsoZennonexLoginBuilder.sendException(e, false);
        } finally {
            if (c != null) c.close();
            db.endTransaction();
            BlagajnaPos.dbTransaction = null;
        }
        return response;
    }

    /**
     * Returns the instance held in BlagajnaPos if there is one, otherwise reads the row with id 1,
     * and returns null when no open helper exists yet.
     */
    public static InstancaBlagajne getInstancaBlagajne(EntityRegistry registry) {
        InstancaBlagajne instancaBlagajne;
        if (BlagajnaPos.getInstancaBlagajne()!=null){
            instancaBlagajne = BlagajnaPos.getInstancaBlagajne();
        } else {
            if (BlagajnaPos.getSqLiteOpenHelper()==null){
                return null;
            }
            final SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase();
            EntityInfo<InstancaBlagajne> meta = registry.forClass(InstancaBlagajne.class);
            // The table name is wrapped in single quotes, and the query is limited to one row for
            // id 1.
            Cursor cursor = db.query(
                    false,
                    "'" + meta.getTable() + "'",
                    null,
                    "id = ?",
                    new String[]{String.valueOf(1L)},
                    null,
                    null,
                    null,
                    String.valueOf(1)
            );
            instancaBlagajne = DatabaseHelpers.firstEntity(cursor, meta, true);
        }
        return instancaBlagajne;
    }

    /**
     * Looks up a payment type by id and returns the first mapped row, or null when none matches;
     * id must not be null, since toString is called on it.
     */
    public SifVrstaPlacila findVrstaPlacila(Integer id) {
        SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from sif_vrsta_placila where id = ?", new String[]{id.toString()});
        EntityInfo<SifVrstaPlacila> meta = BlagajnaInstanceKey.registry.forClass(SifVrstaPlacila.class);
        List<SifVrstaPlacila> res = DaoHelper.mapCursorToList(cursor, meta);
        if( res.isEmpty() ){
            return null;
        } else {
            return res.get(0);
        }
    }

    public List<SifVrstaPlacila> getVrstaPlacila() {
        SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase();
        // Only ids above 0 are listed, in ascending order.
        Cursor cursor = db.rawQuery("select * from sif_vrsta_placila as v where v.id > 0 order by v.id",null);
        EntityInfo<SifVrstaPlacila> meta = BlagajnaInstanceKey.registry.forClass(SifVrstaPlacila.class);
        return DaoHelper.mapCursorToList(cursor, meta);
    }

    /**
     * Returns the stored tip amount for a receipt, parsed from its text form, or null when the
     * receipt has no tip row.
     */
    public BigDecimal getRacunTipAmount( Integer racunId ) {
        SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "select amount from racun_tip where fk_racun_id = ? limit 1",
                new String[]{ racunId.toString() }
        );
        BigDecimal res = null;
        while (cursor.moveToNext()) {
            res = new BigDecimal(cursor.getString(0));
        }
        cursor.close();
        return res;
    }

    /**
     * Saves a tip with the next free id and copies its amount to the matching racun row, both in
     * one write transaction.
     */
    public void shraniRacunTip( RacunTip racunTip ){
        final SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
        BlagajnaPos.dbTransaction = db;
        try {
            // On an empty table max(id) is NULL, which getInt reads as 0, so the first tip gets id
            // 1; with a largest id of 41 the new tip gets 42.
            Cursor cursor = db.rawQuery("SELECT max(id) FROM racun_tip", null);
            Integer maxTipId = 0;
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    maxTipId = cursor.getInt(0);
                }
            }
            cursor.close();
            racunTip.setId(maxTipId + 1);

            SQLiteDatabase dbTransaction = BlagajnaPos.dbTransaction;
            EntityInfo tipMeta = BlagajnaInstanceKey.registry.forClass(racunTip.getClass());
            ContentValues values = new ContentValues();
            tipMeta.toValues(racunTip, values);

            EntityInfo meta = BlagajnaInstanceKey.registry.forClass(racunTip.getClass());

            // replace when the entity already has an id, otherwise insert and assign the generated one
            Long id = values.getAsLong("id");
            long newId;
            if (id != null) {
                dbTransaction.replaceOrThrow(TableNames.quote(meta.getTable()), "id", values);
                newId = id;
            } else {
                newId = dbTransaction.insertOrThrow(TableNames.quote(meta.getTable()), "id", values);
            }
            // A generated id is written back to the entity only on the insert path; on the replace
            // path the entity already carries its id.
            if (id == null) {
                tipMeta.setId(newId, racunTip);
            }

            ContentValues cv1 = new ContentValues();
            // toPlainString stores the amount without exponent notation, so a value with unscaled
            // 1 and scale -1 is saved as "10", not "1E+1".
            cv1.put("tip_amount", racunTip.getAmount().toPlainString() );

            // Changes the racun row whose id is the tip's fkRacunId, inside the same transaction
            // as the tip row.
            BlagajnaPos.dbTransaction.update(
                    "racun",
                    cv1,
                    "id = ?",
                    new String[]{ racunTip.getFkRacunId().toString() }
            );

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "updateInstancoBlagajne: ", e);
            // Any failure is rethrown unchecked after the transaction has been rolled back.
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
            BlagajnaPos.dbTransaction = null;
            db.close();
        }
    }

    /**
     * Returns the most recently created receipt that has a server_id, filled with only its device
     * id, number and creation time, or null when there is no such receipt.
     */
    public static Racun getVerifikacijaRacun(){
        Racun verifikacijaRacun = null;
        final SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase();
        // The stored creation time must match this pattern, with milliseconds and US locale
        // digits, to be parsed.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        Cursor c = db.rawQuery("select r.fk_furs_el_naprava_id, r.stevilka_racuna, r.date_kre from racun r " +
                "where r.server_id is not null order by r.date_kre desc limit 1",null);
        while (c.moveToNext()) {
            verifikacijaRacun =new Racun();
            verifikacijaRacun.setFkFursElNapravaId(c.getInt(0));
            verifikacijaRacun.setStevilkaRacuna(c.getString(1));
            try {
                String dats = c.getString(2);
                Date parse = format.parse(dats);
                verifikacijaRacun.setDateKre(new Timestamp(parse.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        c.close();
        return verifikacijaRacun;
    }

  /**
   * Returns pod_naziv from the nastavitve row with id 1, or "-" when that row is missing.
   */
  public static String getPodjetjeNaziv(EntityRegistry registry) {
    String codebase = "-";
    final SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase();
    Cursor c = db.rawQuery("select n.pod_naziv from nastavitve n where n.id = " + 1, null);
    while (c.moveToNext()) {
      codebase = c.getString(0);
    }
    c.close();
    return codebase;
  }

  /**
   * Stores the signature in the instanca_blagajne row with id 1 through
   * DbHelper.withDatabaseFileLock, with the signature included in the description passed along.
   */
  public static void updateInstancaBlagajneWithUniqueSignature(String signature) {
    final String uniqueSignature = signature;

    DbHelper.DbAction dba = new DbHelper.DbAction<Object>() {

      @Override
      public String run() throws Exception {
        ContentValues cv = new ContentValues();
        cv.put("unique_signature", uniqueSignature);

        // run writes through BlagajnaPos.dbTransaction, so it relies on that field holding an open
        // database whenever the action runs.
        BlagajnaPos.dbTransaction.update(
            "instanca_blagajne",
            cv,
            "id = ?",
            new String[]{"1"}
        );
        return "done";
      }

      @Override
      public String error(String message) {
        return message;
      }
    };

    DbHelper.withDatabaseFileLock(dba, "updateInstancaBlagajneWithUniqueSignature -> uniqueSignature: " + uniqueSignature);
  }


    /**
     * Writes the whole instance entity back with replace; nothing happens when the entity has no
     * id, apart from an error log.
     */
    public static void updateInstancoBlagajne(InstancaBlagajne instancaBlagajne, EntityRegistry registry) {

        if (instancaBlagajne.getId() == null) {
            Log.e(TAG, "Entitety InstancaBlagajne ima id==null.");
            return;
        }
        final SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
        BlagajnaPos.dbTransaction = db;
        try {
            EntityInfo iblMeta = registry.forClass(instancaBlagajne.getClass());
            ContentValues values = new ContentValues();
            iblMeta.toValues(instancaBlagajne, values);

            EntityInfo meta = registry.forClass(instancaBlagajne.getClass());

            // replace when the entity already has an id, otherwise insert and assign the generated one
            Long id = values.getAsLong("id");
            long newId;
            if (id != null) {
                db.replaceOrThrow(TableNames.quote(meta.getTable()), "id", values);
                newId = id;
            } else {
                newId = db.insertOrThrow(TableNames.quote(meta.getTable()), "id", values);
            }
            if (id == null) {
                iblMeta.setId(newId, instancaBlagajne);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "updateInstancoBlagajne: ", e);
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
            BlagajnaPos.dbTransaction = null;
            db.close();
        }
    }

    /**
     * Runs the inherited shift-opening logic inside one write transaction; any exception rolls it
     * back and is rethrown unchecked.
     */
    @Override
    public void odpriIzmeno(BigDecimal znesek, Integer userId, Integer userType, Integer stacionId) {
        final SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
        BlagajnaPos.dbTransaction = db;
        try {
            super.odpriIzmeno(znesek, userId, userType, stacionId);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "odpriIzmeno: ", e);
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
            BlagajnaPos.dbTransaction = null;
            db.close();
        }
    }

    /**
     * Runs the inherited shift-closing logic inside one write transaction; any exception rolls it
     * back and is rethrown unchecked.
     */
    @Override
    public void zapriIzmeno(BigDecimal znesek, Integer userId ) {
        final SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
        BlagajnaPos.dbTransaction = db;
        try {
            super.zapriIzmeno(znesek, userId);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "zapriIzmeno: ", e);
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
            BlagajnaPos.dbTransaction = null;
            db.close();
        }
    }

    /**
     * Unlike the shift methods, a failure here is only logged: the transaction is rolled back and
     * null is returned in place of the result from super.
     */
    @Override
    public Integer zakljuciBlagajno(Date date, int userId, Integer userType, Integer stacionId) {
        Integer blagajniskiDnevnik = null;
        final SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
        BlagajnaPos.dbTransaction = db;
        try {
            blagajniskiDnevnik = super.zakljuciBlagajno(date, userId, userType, stacionId);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "zakljuciBlagajno: ", e);
        } finally {
            db.endTransaction();
            BlagajnaPos.dbTransaction = null;
            db.close();
        }
        return blagajniskiDnevnik;
    }

}
