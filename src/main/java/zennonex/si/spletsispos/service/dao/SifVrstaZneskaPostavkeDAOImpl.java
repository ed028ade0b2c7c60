/*
 * findOne runs a sif_vrsta_zneska_postavke lookup by koda and logs the SQL, the mapped table name
 * and each column, then closes that cursor without reading it. It then queries blg_kategorija rows
 * that have a parent_id, sorted by sort_order, and maps them. It returns null.
 */
package zennonex.si.spletsispos.service.dao;

import orm.BlagajnaInstanceKey;
import orm.CursorMapper;

import mapping.ColumnInfo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import si.zennonex.blagajna.ext.StatusBlagajneE;
import si.zennonex.blagajna.model.BlgKategorija;
import si.zennonex.blagajna.model.SifVrstaZneskaPostavke;
import si.zennonex.blagajna.service.dao.SifVrstaZneskaPostavkeDAO;

import zennonex.si.spletsispos.db.CoreDAO;

public class SifVrstaZneskaPostavkeDAOImpl  extends CoreDAO implements SifVrstaZneskaPostavkeDAO {
    private static final String TAG = "...PostavkeDAOImpl";

    @Override
    public SifVrstaZneskaPostavke findOne(String sifravrste) {
        SQLiteDatabase db = getReadableDatabase();
        String select = "SELECT  * FROM sif_vrsta_zneska_postavke WHERE koda = ?";

        Log.d(TAG, select);
        // The koda value is bound as a parameter; String.valueOf turns a null argument into the
        // text "null".
        Cursor cursor = db.rawQuery(select, new String[]{String.valueOf(sifravrste)});
        Log.d(TAG, "TABLE:" + BlagajnaInstanceKey.instance.forClass(SifVrstaZneskaPostavke.class).getTable());
        // Each mapped column is logged twice, once through toString and once through its name
        // field.
        for (ColumnInfo f : BlagajnaInstanceKey.instance.forClass(SifVrstaZneskaPostavke.class).getColumns() ) {
            Log.d(TAG, "COLUMNS:" + f.toString());
            Log.d(TAG, "COLUMNS:" + f.name);
        }
        cursor.close();

        // status_blg is matched against the enum's toString text rather than a numeric value. The
        // result goes to a CursorMapper and is not returned.
        Cursor cursor2 = getReadableDatabase().rawQuery("select * from blg_kategorija as sif where sif.status_blg = ? " +
                "and sif.parent_id is not null order by sif.sort_order",
                new String[]{StatusBlagajneE.AKTIVEN.toString()});

        new CursorMapper(cursor2, BlagajnaInstanceKey.instance.forClass(BlgKategorija.class));
        cursor2.close();

        return null;
    }


}
