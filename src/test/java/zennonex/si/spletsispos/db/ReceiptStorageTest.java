/*
 * Builds a fresh in-memory SQLite database from the schema and init scripts before each test and
 * closes it after. Entities are written through the registry's EntityInfo mapping and DaoHelper,
 * as the DAOs write them, and read back with raw SQL mapped by DaoHelper.mapCursorToList. The
 * tests check three things: the seeded code tables; that a receipt with its items and partial
 * payments keeps its dates and amounts through the round trip; and that replacing a row by id
 * overwrites it in place.
 */
package zennonex.si.spletsispos.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import mapping.EntityInfo;
import orm.BlagajnaInstanceKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import si.zennonex.blagajna.dao.DaoHelper;
import si.zennonex.blagajna.model.DelnoPlacilo;
import si.zennonex.blagajna.model.PostavkaRacuna;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.utils.DatumUtils;

/** The database built from the schema scripts, and a receipt stored and read back as the DAOs do it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReceiptStorageTest {

    private SQLiteDatabase db;

    @Before
    public void createDatabase() {
        // The scripts AndroidModule's onCreate runs first, through the same DbUtils.
        db = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                try {
                    DbUtils.executeSqlScript(RuntimeEnvironment.getApplication(), d, "sqlite_scheme.sql");
                    DbUtils.executeSqlScript(RuntimeEnvironment.getApplication(), d, "sqlite_init.sql");
                } catch (IOException e) {
                    // An unreadable script fails the test setup instead of leaving a partial
                    // schema behind.
                    throw new IllegalStateException(e);
                }
            }

            // The version is fixed at 1, so no upgrade ever runs.
            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Maps any entity through the registry entry for its runtime class and inserts it keyed on the
     * id column. It then writes the new row id back into the object, so children can use
     * racun.getId() as their foreign key.
     */
    private <T> long insert(T entity) {
        EntityInfo<T> info = BlagajnaInstanceKey.registry.forClass((Class<T>) entity.getClass());
        ContentValues values = new ContentValues();
        info.toValues(entity, values);
        long id = DaoHelper.insertRecord(info, db, "id", values);
        info.setId(id, entity);
        return id;
    }

    @Test
    public void codeTablesArePresentBeforeAnySync() {
        Cursor c = db.rawQuery("select verzija from instanca_blagajne where id = 1", null);
        c.moveToNext();
        // Both rows come from the init script, with no sync run.
        assertEquals("v1.9.5", c.getString(0));
        c.close();
        c = db.rawQuery("select opis from sif_vrsta_placila where id = 2", null);
        c.moveToNext();
        assertEquals("Gotovina", c.getString(0));
        c.close();
    }

    @Test
    public void receiptWithItemsAndPaymentsReadsBack() {
        // The milliseconds in the timestamp check that date_kre keeps sub-second precision when
        // read back.
        Timestamp kreiran = Timestamp.valueOf("2026-03-14 10:15:30.250");
        Racun racun = new Racun();
        racun.setDateKre(kreiran);
        racun.setDatumRacuna(new Date(kreiran.getTime()));
        racun.setStevilkaRacuna("P1-B1-7");
        racun.setZnesekZaPlacilo(new BigDecimal("15.60"));
        insert(racun);
        assertNotNull(racun.getId());

        for (String opis : new String[] {"Kava", "Sok"}) {
            PostavkaRacuna p = new PostavkaRacuna();
            p.setFkRacunId(racun.getId());
            p.setIdentOpis(opis);
            p.setKolicina(2D);
            p.setCena(new BigDecimal("3.90"));
            p.setKoncniZnesek(new BigDecimal("7.80"));
            insert(p);
        }
        // The two payments of 10.00 and 5.60 add up to the 15.60 to pay.
        for (String znesek : new String[] {"10.00", "5.60"}) {
            DelnoPlacilo d = new DelnoPlacilo();
            d.setFkRacunId(racun.getId());
            d.setZnesek(new BigDecimal(znesek));
            insert(d);
        }

        // The timestamp is kept as text, so the DAOs' date_kre ranges find the receipt.
        Date[] dan = DatumUtils.obracunskiDatum(kreiran, null, 0);
        // The bounds dan[0] and dan[1] from obracunskiDatum serve as a half-open range, inclusive
        // below and exclusive above, compared as ISO text.
        List<Racun> racuni = DaoHelper.mapCursorToList(db.rawQuery(
                "select * from racun r where r.date_kre >= ? and r.date_kre < ?",
                new String[] {DatumUtils.isoDate(dan[0]), DatumUtils.isoDate(dan[1])}),
                BlagajnaInstanceKey.registry.forClass(Racun.class));
        assertEquals(1, racuni.size());
        Racun prebran = racuni.get(0);
        assertEquals(kreiran, prebran.getDateKre());
        assertEquals(racun.getDatumRacuna(), prebran.getDatumRacuna());
        assertEquals("P1-B1-7", prebran.getStevilkaRacuna());
        // compareTo is used rather than equals because BigDecimal.equals also compares scale, and
        // the value read back may carry a different scale.
        assertEquals(0, new BigDecimal("15.60").compareTo(prebran.getZnesekZaPlacilo()));

        List<PostavkaRacuna> postavke = DaoHelper.mapCursorToList(db.rawQuery(
                "select * from postavka_racuna as p where p.fk_racun_id = ? order by id",
                new String[] {racun.getId().toString()}), BlagajnaInstanceKey.registry.forClass(PostavkaRacuna.class));
        assertEquals(2, postavke.size());
        // order by id keeps insertion order, so index 1 is the second line, Sok.
        assertEquals("Sok", postavke.get(1).getIdentOpis());
        assertEquals(2D, postavke.get(1).getKolicina(), 0);

        List<DelnoPlacilo> placila = DaoHelper.mapCursorToList(db.rawQuery(
                "select * from delno_placilo where fk_racun_id = ? order by id",
                new String[] {racun.getId().toString()}), BlagajnaInstanceKey.registry.forClass(DelnoPlacilo.class));
        assertEquals(2, placila.size());
        assertEquals(0, new BigDecimal("5.60").compareTo(placila.get(1).getZnesek()));
    }

    @Test
    public void replaceKeepsTheGivenIdAndOverwritesTheRow() {
        Racun racun = new Racun();
        racun.setStevilkaRacuna("1");
        long id = insert(racun);

        racun.setStevilkaRacuna("2");
        EntityInfo<Racun> info = BlagajnaInstanceKey.registry.forClass(Racun.class);
        ContentValues values = new ContentValues();
        info.toValues(racun, values);
        // replaceRecord given the existing id must return that id, and the single row found
        // afterwards shows the row was overwritten rather than added.
        assertEquals(id, DaoHelper.replaceRecord(info, db, "id", values, id));

        List<Racun> racuni = DaoHelper.mapCursorToList(db.rawQuery("select * from racun", null), info);
        assertEquals(1, racuni.size());
        assertEquals("2", racuni.get(0).getStevilkaRacuna());
    }
}
