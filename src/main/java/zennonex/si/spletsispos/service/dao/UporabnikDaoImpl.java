package zennonex.si.spletsispos.service.dao;

import orm.BlagajnaInstanceKey;
import orm.EntityRegistry;

import mapping.EntityInfo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import si.zennonex.blagajna.ext.ObracunUporabnik;
import si.zennonex.blagajna.model.Uporabnik;
import si.zennonex.blagajna.service.dao.UporabnikDao;
import si.zennonex.data.DBPage;
import si.zennonex.data.DBPageRequest;

import zennonex.si.spletsispos.db.CoreDAO;

/**
 * Reads users from the local SQLite database through CoreDAO, with table names taken from the
 * entity metadata in BlagajnaInstanceKey.
 */
public class UporabnikDaoImpl extends CoreDAO implements UporabnikDao {
    @Override
    public Uporabnik findByPinKoda(String pinKoda) {
        return null;
    }

    @Override
    public Boolean jePinEdinstven(String pinKoda) {
        return null;
    }

    @Override
    public String getDavcnaStevilka(Integer id) {
        return null;
    }

    @Override
    public String getDavcnaStevilkaByUsername(String userName) {
        return null;
    }

    @Override
    public Uporabnik findOne(Integer id) {
        return null;
    }

    @Override
    public Uporabnik getUporabnikByUsername(String userName) {
        return null;
    }

    @Override
    public Uporabnik getUporabnikForShow(Integer id) {
        Uporabnik uporabnik = null;

        EntityRegistry metaData = BlagajnaInstanceKey.instance;

        // Get the underlying database for read
        SQLiteDatabase db = this.getReadableDatabase();

        // Define a projection that specifies which columns from the database
        // you will actually use after this query.

        String[] projection = null;

        // The id is bound as a query argument, not concatenated into the SQL. A null id throws
        // NullPointerException at longValue().
        String selection = "id = ?";
        String[] selectionArgs = {
                String.valueOf( id.longValue() )
        };


        // limit
        String limit = String.valueOf(1);

        // The table name comes from the entity metadata, so it follows whatever table Uporabnik is
        // mapped to, and is then wrapped in single quotes.
        EntityInfo info = metaData.forClass(Uporabnik.class);

        // table name
        String tableName = "'" + info.getTable() + "'";

        // With limit "1", at most one row comes back even if several rows share the id.
        Cursor cursor = db.query(
                false,               // distinct?
                tableName,           // The table to query
                projection,          // The array of columns to return (pass null to get all)
                selection,           // The columns for the WHERE clause
                selectionArgs,       // The values for the WHERE clause
                null,   // don't group the rows
                null,   // don't filter by row groups
                null,
                limit

        );


        uporabnik = (Uporabnik) orm.DatabaseHelpers.firstEntity(cursor, info, true);

        return uporabnik;
    }

    @Override
    public Integer getSteviloUporabnikov() {
        return null;
    }

    @Override
    public List<ObracunUporabnik> seznamUporabnikovBlagajne(Date zacetniDatum, Date koncniDatum, Integer idBlagajne) {

        SQLiteDatabase db = this.getReadableDatabase();

        List<ObracunUporabnik> uporabnikiBlagajne = new ArrayList<ObracunUporabnik>();

        // With no register id, every user who created a receipt in the date range is listed. The
        // range includes the start and excludes the end, compared as epoch milliseconds. With
        // start 1000 and end 2000, a receipt at 1999 counts and one at 2000 does not. DISTINCT
        // lists each user once, however many receipts they have.
        if (idBlagajne == null) {
            String query = "select distinct r.user_kre, u.naziv from racun as r, uporabnik as u where r.user_kre = u.id and r.datum_racuna >= ? and r.datum_racuna < ?";
            // A null start or end date throws NullPointerException at getTime().
            Cursor cursor = db.rawQuery(query,
                    new String[]{String.valueOf(zacetniDatum.getTime()), String.valueOf(koncniDatum.getTime())});

            while (cursor.moveToNext()) {
                ObracunUporabnik uporabnik = new ObracunUporabnik();
                uporabnik.setUporabnikId(cursor.getInt(0));
                uporabnik.setNaziv(cursor.getString(1));
                uporabnikiBlagajne.add(uporabnik);
            }
            cursor.close();

            return uporabnikiBlagajne;
        }

        // instance info provider
        EntityRegistry provider = BlagajnaInstanceKey.instance;

        // Define a projection that specifies which columns from the database
        // you will actually use after this query.
        String[] projection = null;

        // With a register id, the list holds exactly one entry, built from the Uporabnik row whose
        // id equals idBlagajne. The date range is not used on this path.
        Class entityClass = Uporabnik.class;

        // select where
        String selection = "id = ?";
        String[] selectionArgs = { String.valueOf(idBlagajne.longValue()) };

        // limit
        String limit = String.valueOf(1);

        EntityInfo info = provider.forClass(entityClass);

        // table name
        String tableName = "'" + info.getTable() + "'";

        Cursor cursor = db.query(
                false,               // distinct?
                tableName,           // The table to query
                projection,          // The array of columns to return (pass null to get all)
                selection,           // The columns for the WHERE clause
                selectionArgs,       // The values for the WHERE clause
                null,   // don't group the rows
                null,   // don't filter by row groups
                null,
                limit
        );

        Uporabnik uporabnik = (Uporabnik) orm.DatabaseHelpers.firstEntity(cursor, info, true);

        ObracunUporabnik obracunUporabnik = new ObracunUporabnik();
        obracunUporabnik.setUporabnikId(uporabnik.getId());
        obracunUporabnik.setNaziv(uporabnik.getNaziv());
        uporabnikiBlagajne.add(obracunUporabnik);

        return uporabnikiBlagajne;

    }

    @Override
    public DBPage<Uporabnik> findAll(String filter, DBPageRequest pageReq) {
        return null;
    }

    @Override
    public void update(Uporabnik entity) {

    }

    @Override
    public void save(Uporabnik entity) {

    }

    @Override
    public void delete(Integer id) {

    }

}
