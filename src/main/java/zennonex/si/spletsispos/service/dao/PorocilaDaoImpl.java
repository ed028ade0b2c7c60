/*
 * Builds sales reports by summing invoice-line quantities per Ident over a date range. The bounds
 * are passed as epoch milliseconds, and both the invoice and the line must have IZDAN status. One
 * method returns a flat list, and the other groups the same totals by the user who created the
 * invoice, optionally for a single user.
 */
package zennonex.si.spletsispos.service.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import si.zennonex.blagajna.ext.KolicinaProdajeAgregacija;
import si.zennonex.blagajna.ext.StatusRacunE;
import si.zennonex.blagajna.service.dao.PorocilaDao;

import zennonex.si.spletsispos.db.CoreDAO;

public class PorocilaDaoImpl  extends CoreDAO implements PorocilaDao {

    @Override
    public List<KolicinaProdajeAgregacija> najdiProdaneIdente(Date zacetek, Date konec) {
        SQLiteDatabase db = getReadableDatabase();
        // The range is half-open: datum_racuna must be at or after zacetek and strictly before
        // konec. Rows come sorted by total quantity, largest first.
        Cursor cursor = db.rawQuery("select a.ime, SUM(ra.kolicina), a.fk_vrsta_identa_id, a.id " +
                "from postavka_racuna as ra,ident as a,racun as r where ra.fk_ident_id= a.id and ra.fk_racun_id = r.id and r.status = ? and ra.status = ? " +
                "and r.datum_racuna >= ? and r.datum_racuna < ?  GROUP BY a.ime,a.fk_vrsta_identa_id,a.id ORDER BY SUM(ra.kolicina) DESC",
                new String[]{StatusRacunE.IZDAN.getValue().toString(), StatusRacunE.IZDAN.getValue().toString(),
                        String.valueOf(zacetek.getTime()), String.valueOf(konec.getTime())});
        ArrayList<KolicinaProdajeAgregacija> returnCursor = new ArrayList<KolicinaProdajeAgregacija>();
        // Each group yields one entry holding ime, summed kolicina, fk_vrsta_identa_id and id; an
        // empty range gives an empty list.
        while (cursor.moveToNext()) {
            KolicinaProdajeAgregacija pr = new KolicinaProdajeAgregacija();
            pr.setOpis(cursor.getString(0));
            pr.setKolicina(cursor.getDouble(1));
            pr.setVrstaIdentaId(cursor.getInt(2));
            pr.setIdentifier(cursor.getInt(3));
            returnCursor.add(pr);
        }
        cursor.close();
        return returnCursor;
    }

    @Override
    public Map<Integer, List<KolicinaProdajeAgregacija>> najdiProdaneIdentePoUporabnikih(Date zacetek, Date konec, Integer userId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        // A non-null userId adds an r.user_kre filter, so the resulting map has at most one key. A
        // null userId reports every user.
        if (userId != null) {
            cursor = db.rawQuery("select r.user_kre, a.ime, SUM(ra.kolicina), a.fk_vrsta_identa_id, a.id " +
                    "from postavka_racuna as ra,ident as a,racun as r where ra.fk_ident_id= a.id and ra.fk_racun_id = r.id and r.status = ? and ra.status = ? " +
                    "and r.datum_racuna >= ? and r.datum_racuna < ? and r.user_kre = ? " +
                    "GROUP BY r.user_kre, a.ime,a.fk_vrsta_identa_id,a.id ORDER BY SUM(ra.kolicina) DESC",
                    new String[]{StatusRacunE.IZDAN.getValue().toString(), StatusRacunE.IZDAN.getValue().toString(),
                            String.valueOf(zacetek.getTime()), String.valueOf(konec.getTime()), userId.toString()});
        }
        else {
            cursor = db.rawQuery("select r.user_kre, a.ime, SUM(ra.kolicina), a.fk_vrsta_identa_id, a.id " +
                            "from postavka_racuna as ra,ident as a,racun as r where ra.fk_ident_id= a.id and ra.fk_racun_id = r.id and r.status = ? and ra.status = ? " +
                            "and r.datum_racuna >= ? and r.datum_racuna < ?  " +
                            "GROUP BY r.user_kre, a.ime,a.fk_vrsta_identa_id,a.id ORDER BY SUM(ra.kolicina) DESC",
                    new String[]{StatusRacunE.IZDAN.getValue().toString(), StatusRacunE.IZDAN.getValue().toString(),
                            String.valueOf(zacetek.getTime()), String.valueOf(konec.getTime())});
        }


        List<KolicinaProdajeAgregacija> cursorDataList;
        HashMap<Integer, List<KolicinaProdajeAgregacija>> poUporabnikuHash = new HashMap<Integer, List<KolicinaProdajeAgregacija>>();

        while (cursor.moveToNext()) {
            KolicinaProdajeAgregacija pr = new KolicinaProdajeAgregacija();
            pr.setOpis(cursor.getString(1));
            pr.setKolicina(cursor.getDouble(2));
            pr.setVrstaIdentaId(cursor.getInt(3));
            pr.setIdentifier(cursor.getInt(4));

            // Lists are keyed by r.user_kre and created on the first row for each user. Because
            // rows arrive sorted by quantity across all users, each list also stays in descending
            // order. For example, rows (7, A, 5), (3, B, 4), (7, C, 2) give {7: [A, C], 3: [B]}.
            cursorDataList = poUporabnikuHash.get(cursor.getInt(0));

            if (cursorDataList == null) {
                cursorDataList = new ArrayList<KolicinaProdajeAgregacija>();
                poUporabnikuHash.put(cursor.getInt(0), cursorDataList);
            }
            cursorDataList.add(pr);
        }

        cursor.close();
        return poUporabnikuHash;
    }

}
