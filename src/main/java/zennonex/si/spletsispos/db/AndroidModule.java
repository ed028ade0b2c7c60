/*
 * Supplies the application object as a qualified Context, the system LocationManager and a
 * SQLiteOpenHelper for the POS database. Model classes are registered with
 * BlagajnaInstanceKey.registry when the class loads. The helper's onCreate runs bundled SQL
 * scripts and inline statement arrays in a fixed order, and several of these steps write a newer
 * verzija into instanca_blagajne. onUpgrade is empty, so raising the version of an existing
 * database runs none of these steps. getCurrentVersion and updateTo8 read or fill the
 * instanca_blagajne row with id 1, reporting failures through
 * SsoZennonexLoginBuilder.sendException.
 */
package zennonex.si.spletsispos.db;

import orm.BlagajnaInstanceKey;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.LocationManager;
import android.util.Log;

import java.io.IOException;

import javax.inject.Singleton;

import si.zennonex.blagajna.model.BlgKategorija;
import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.blagajna.model.Cert;
import si.zennonex.blagajna.model.DdvKategorija;
import si.zennonex.blagajna.model.DelnoPlacilo;
import si.zennonex.blagajna.model.DnevneIzmene;
import si.zennonex.blagajna.model.DnevniZakljucek;
import si.zennonex.blagajna.model.FursElektronskaNaprava;
import si.zennonex.blagajna.model.FursPoslovniProstor;
import si.zennonex.blagajna.model.GotovinaDogodek;
import si.zennonex.blagajna.model.Ident;
import si.zennonex.blagajna.model.IdentCena;
import si.zennonex.blagajna.model.Kontakt;
import si.zennonex.blagajna.model.Naslov;
import si.zennonex.blagajna.model.Nastavitve;
import si.zennonex.blagajna.model.OrderSequence;
import si.zennonex.blagajna.model.OrderTable;
import si.zennonex.blagajna.model.Popust;
import si.zennonex.blagajna.model.PostavkaRacuna;
import si.zennonex.blagajna.model.PovzetekDavkov;
import si.zennonex.blagajna.model.QuickIdent;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.blagajna.model.RacunTip;
import si.zennonex.blagajna.model.ReferencniDokumenti;
import si.zennonex.blagajna.model.ServerOrder;
import si.zennonex.blagajna.model.SifDrzava;
import si.zennonex.blagajna.model.SifEnotaMere;
import si.zennonex.blagajna.model.SifPosta;
import si.zennonex.blagajna.model.SifVrstaPlacila;
import si.zennonex.blagajna.model.SifVrstaZneskaPostavke;
import si.zennonex.blagajna.model.Subjekt;
import si.zennonex.blagajna.model.TaxRate;
import si.zennonex.blagajna.model.Uporabnik;
import si.zennonex.blagajna.model.ValuPlacilo;
import si.zennonex.blagajna.model.ValuTerminal;
import si.zennonex.blagajna.model.VrstaIdenta;

import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.prijava.InstancaBlagajne;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class AndroidModule {
    private static final String TAG = "AndroidModule";
    /**
     * Every provider reads from this field, so the module must be built with a non-null
     * application.
     */
    private final BlagajnaPos application;

    public AndroidModule(BlagajnaPos application) {
        this.application = application;
    }

    @Singleton
    @ForApplication
    public Context provideApplicationContext(){
        return application;
    }

    @Singleton
    public LocationManager provideLocationManager(){
        // LOCATION_SERVICE is the Android service name whose object is a LocationManager, which is
        // why the cast is to that type.
        return (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
    }

    // registers the model classes
    static {
        // These calls sit in a static initializer, so they run once when the class is first
        // loaded, before any provider is called.
        BlagajnaInstanceKey.registry.register(SifVrstaZneskaPostavke.class);
        BlagajnaInstanceKey.registry.register(BlgKategorija.class);
        BlagajnaInstanceKey.registry.register(Ident.class);
        BlagajnaInstanceKey.registry.register(IdentCena.class);
        BlagajnaInstanceKey.registry.register(Nastavitve.class);
        BlagajnaInstanceKey.registry.register(DdvKategorija.class);
        BlagajnaInstanceKey.registry.register(PovzetekDavkov.class);
        BlagajnaInstanceKey.registry.register(Racun.class);
        BlagajnaInstanceKey.registry.register(PostavkaRacuna.class);
        BlagajnaInstanceKey.registry.register(SifEnotaMere.class);
        BlagajnaInstanceKey.registry.register(DnevneIzmene.class);
        BlagajnaInstanceKey.registry.register(DnevniZakljucek.class);
        BlagajnaInstanceKey.registry.register(Uporabnik.class);
        BlagajnaInstanceKey.registry.register(VrstaIdenta.class);
        BlagajnaInstanceKey.registry.register(Cert.class);
        BlagajnaInstanceKey.registry.register(FursPoslovniProstor.class);
        BlagajnaInstanceKey.registry.register(SifPosta.class);
        BlagajnaInstanceKey.registry.register(SifDrzava.class);
        BlagajnaInstanceKey.registry.register(Subjekt.class);
        BlagajnaInstanceKey.registry.register(Naslov.class);
        BlagajnaInstanceKey.registry.register(Kontakt.class);
        BlagajnaInstanceKey.registry.register(ReferencniDokumenti.class);
        BlagajnaInstanceKey.registry.register(InstancaBlagajne.class);
        BlagajnaInstanceKey.registry.register(Popust.class);
        BlagajnaInstanceKey.registry.register(GotovinaDogodek.class);
        BlagajnaInstanceKey.registry.register(DelnoPlacilo.class);
        BlagajnaInstanceKey.registry.register(SifVrstaPlacila.class);
        BlagajnaInstanceKey.registry.register(CardTransaction.class);
        BlagajnaInstanceKey.registry.register(ValuPlacilo.class);
        BlagajnaInstanceKey.registry.register(ValuTerminal.class);
        BlagajnaInstanceKey.registry.register(FursElektronskaNaprava.class);
        BlagajnaInstanceKey.registry.register(TaxRate.class);
        BlagajnaInstanceKey.registry.register(QuickIdent.class);
        BlagajnaInstanceKey.registry.register(RacunTip.class);
        BlagajnaInstanceKey.registry.register(OrderTable.class);
        BlagajnaInstanceKey.registry.register(OrderSequence.class);
        BlagajnaInstanceKey.registry.register(ServerOrder.class);
    }

    public SQLiteOpenHelper provideSqlHelper() {
        // The helper takes the database name and version from the application; a null cursor
        // factory gives default cursors. Nothing is opened until a readable or writable database
        // is first requested.
        SQLiteOpenHelper sqLiteOpenHelper = new SQLiteOpenHelper(application, application.getDB_NAME(), null, application.getDB_VERSION()) {

            @Override
            public void onConfigure(SQLiteDatabase db) {
                super.onConfigure(db);

                // onConfigure runs on every open and before onCreate or onUpgrade, so write-ahead
                // logging is on for every connection.
                db.enableWriteAheadLogging();
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                try {
                    // The order matters: the schema comes first, then the initial data, then the
                    // upgrade scripts in ascending version order, and each step relies on the
                    // tables left by the ones before it.
                    DbUtils.executeSqlScript(application, db, "sqlite_scheme.sql");
                    DbUtils.executeSqlScript(application, db, "sqlite_init.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v096.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v098.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v100.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v127.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v130.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v132.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v133.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v135.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v136.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v141.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v142.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v144.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v145.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v146.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v147.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v148.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v160.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v166.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v168.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v170.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v171.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v180.sql");
                    DbUtils.executeSqlScript(application, db, "upgrade_to_v182.sql");

                    // From v190 on, some steps are inline statement arrays rather than script
                    // files; they are placed around the v193 script so that version order holds.
                    String[] migrate190 = updateSqlFor_v190();
                    DbUtils.executeSqlStatements(db, migrate190);
                    String[] migrate191 = updateSqlFor_v191();
                    DbUtils.executeSqlStatements(db, migrate191);

                    String[] migrate192 = updateSqlFor_v192();
                    DbUtils.executeSqlStatements(db, migrate192);

                    DbUtils.executeSqlScript(application, db, "upgrade_to_v193.sql");

                    String[] migrate194 = updateSqlFor_v194();
                    DbUtils.executeSqlStatements(db, migrate194);
                    String[] migrate195 = updateSqlFor_v195();
                    DbUtils.executeSqlStatements(db, migrate195);
                } catch (IOException e) {
                    // An IOException skips every remaining step and is only logged, so onCreate
                    // returns normally. Other exceptions are not caught here.
                    Log.e(TAG, "Napaka pri kreiranju baze!", e);
                } finally {
                    // The finally block logs this message on both the success path and the
                    // IOException path.
                    Log.i(TAG, "Podatkovna baza BLAGAJNA uspešno kreirana!");
                }
            }

            // Empty, so an existing database with a lower version is only stamped with the new
            // version number, with no schema change.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }

        };
        // Each call replaces the helper stored statically on BlagajnaPos. Because the binding is
        // not a singleton, each injection of SQLiteOpenHelper does this.
        BlagajnaPos.setSqLiteOpenHelper(sqLiteOpenHelper);
        return sqLiteOpenHelper;
    }

    private String getCurrentVersion(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // If row 1 is missing, moveToNext returns false and getString throws. The catch logs
            // and reports the error, and the method then returns null.
            cursor = db.rawQuery("select verzija from instanca_blagajne where id = 1", null);
            cursor.moveToNext();
            return cursor.getString(0);
        } catch (Exception e) {
            Log.e(TAG, "", e);
            SsoZennonexLoginBuilder.sendException(e, false);
        } finally {
            if (cursor != null) {
                // The finally block closes the cursor even after the return in the try block has
                // produced its value.
                cursor.close();
            }
        }
        return null;
    }

    // SQL statements run when the database is created, one method per version
    private String[] updateSqlFor_v190() {
        // INSERT ... SELECT ... WHERE NOT EXISTS inserts zero rows if id 10 or 12 already exists,
        // so rerunning does not break a key. The version update has no WHERE clause, so it stamps
        // every instanca_blagajne row.
        return new String[]{"INSERT INTO sif_vrsta_placila (id, opis) SELECT 10, 'Plačilo po povzetju' WHERE NOT EXISTS (SELECT 1 FROM sif_vrsta_placila WHERE id=10)",
                "INSERT INTO sif_vrsta_placila (id, opis) SELECT 12, 'Leanpay' WHERE NOT EXISTS (SELECT 1 FROM sif_vrsta_placila WHERE id=12)",
                "update instanca_blagajne set verzija = 'v1.9.0'"};
    }

    private String[] updateSqlFor_v191() {
        // The statements run in array order, so the version stamp is always last.
        return new String[]{"update instanca_blagajne set verzija = 'v1.9.1'"};
    }

    private String[] updateSqlFor_v192() {
        return new String[]{"update instanca_blagajne set verzija = 'v1.9.2'"};
    }

    private String[] updateSqlFor_v194() {
        return new String[]{"update instanca_blagajne set verzija = 'v1.9.4'"};
    }

    private String[] updateSqlFor_v195() {
        return new String[]{"update instanca_blagajne set verzija = 'v1.9.5'"};
    }

    // When the instance has no active status yet, sets its device and name from the device of the last invoice
    private void updateTo8(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // setTransactionSuccessful is reached only if no exception is thrown, so
            // endTransaction rolls back any partial change after a failure.
            db.beginTransaction();
            cursor = db.rawQuery("select active_status from instanca_blagajne where id = 1", null);
            cursor.moveToNext();
            // Work is done only when active_status is NULL; otherwise an empty transaction is
            // committed.
            if (cursor.isNull(0)) {
                cursor.close();
                // Picks the device of the newest invoice (highest racun id) together with its
                // business premises. With no invoices, moveToNext fails, getString throws and the
                // transaction rolls back.
                cursor = db.rawQuery("select p.oznaka, n.oznaka, n.id from furs_poslovni_prostor as p, furs_elektronska_naprava as n where n.fk_furs_posl_prostor_id = p.id and n.id = (select fk_furs_el_naprava_id from racun order by id desc limit 1)", null);
                cursor.moveToNext();
                String posl_pros = cursor.getString(0);
                String naprava = cursor.getString(1);
                Integer n_id = cursor.getInt(2);
                cursor.close();
                // Example: premises "P1" and device "N2" give the label "P1-N2".
                String nova_oznaka = posl_pros + "-" + naprava; // ___ime_naprave___
                // rawQuery only compiles the UPDATE; it runs when the cursor is stepped, which is
                // why moveToNext follows. The device id is bound as a string.
                cursor = db.rawQuery("update instanca_blagajne set verzija='v1.2.4', active_status = 1, fk_furs_elektronska_naprava_id = ?, ime_naprave = ? where id = 1", new String[]{String.valueOf(n_id), nova_oznaka});
                cursor.moveToNext();
                cursor.close();
                cursor = db.rawQuery("select stevilka_racuna from racun order by id desc limit 1", null);
                cursor.moveToNext();
                String zadnji_racun_st = cursor.getString(0);
                // Example: with the label "P1-N2", an invoice number "P1-N2-15" passes. Any other
                // number is reported, but the transaction still commits.
                if (!zadnji_racun_st.startsWith(nova_oznaka)) {
                    SsoZennonexLoginBuilder.sendException(new RuntimeException("Android update_v8: zadnji_racun_st=" + zadnji_racun_st + " nova oznaka na instanci blagajne je " + nova_oznaka), false);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "", e);
            SsoZennonexLoginBuilder.sendException(e, false);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Always runs: it commits if the transaction was marked successful and rolls back
            // otherwise.
            db.endTransaction();
        }
    }

}
