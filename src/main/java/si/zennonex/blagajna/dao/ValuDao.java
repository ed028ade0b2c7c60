/*
 * Reads and stores payment-terminal data. It finds the terminal id linked to a
 * furs_elektronska_naprava row and loads a terminal by id. It finds the payment for an invoice in
 * two steps: the id by plain SQL, then the entity through the ORM. It saves a payment through the
 * shared BlagajnaPos.dbTransaction handle rather than a readable database.
 */
package si.zennonex.blagajna.dao;

import util.DelimitedJoiner;

import orm.BlagajnaInstanceKey;
import orm.EntityRegistry;

import mapping.EntityInfo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import si.zennonex.blagajna.model.ValuPlacilo;
import si.zennonex.blagajna.model.ValuTerminal;

import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.db.CoreDAO;

public class ValuDao extends CoreDAO {

    public ValuDao() {
        super();
        ((BlagajnaPos) BlagajnaPos.getAppContext()).inject(this);
    }

    /**
     * Only the first row is read. null comes back when no row matches or fk_valu_terminal_id is
     * NULL.
     */
    public Integer findValuTerminalIdByElNaprava(Integer elementInvoiceNo) {
        Cursor c = getReadableDatabase().rawQuery("select fk_valu_terminal_id from furs_elektronska_naprava where id = ?", new String[]{elementInvoiceNo.toString()});
        Integer id = null;
        while (c.moveToNext()) {
            id = c.isNull(0) ? null : c.getInt(0);
            break;
        }
        c.close();
        return id;
    }

    public ValuPlacilo getValuPlaciloByRacunId(Integer racunId) {
        ValuPlacilo vo = null;
        Integer id = null;
        // There is no ORDER BY, so if several payments share fk_racun_id, SQLite decides which one
        // comes first.
        Cursor c = getReadableDatabase().rawQuery("select id from valu_placilo where fk_racun_id = ?", new String[]{racunId.toString()});
        while (c.moveToNext()) {
            id = c.isNull(0) ? null : c.getInt(0);
            break;
        }
        c.close();
        // The ORM lookup runs only when an id was found; otherwise the result stays null.
        if (id != null) {
            EntityRegistry registry = BlagajnaInstanceKey.registry;
            SQLiteDatabase readableDatabase = this.getReadableDatabase();
            String[] selectionArgs = {String.valueOf(id.intValue())};
            String limit = String.valueOf(1);
            EntityInfo meta = registry.forClass(ValuPlacilo.class);
            vo = (ValuPlacilo) orm.DatabaseHelpers.firstEntity(readableDatabase.query(false,
                    DelimitedJoiner.join("'", meta.getTable(), "'"), null, "id = ?", selectionArgs, null, null,
                    null, limit), meta, true);
        }
        return vo;
    }

    public ValuTerminal getValuTerminal(Integer id) {
        EntityRegistry registry = BlagajnaInstanceKey.registry;
        SQLiteDatabase readableDatabase = this.getReadableDatabase();
        String[] selectionArgs = {String.valueOf(id.intValue())};
        String limit = String.valueOf(1);
        EntityInfo meta = registry.forClass(ValuTerminal.class);
        return (ValuTerminal) orm.DatabaseHelpers.firstEntity(readableDatabase.query(false,
                DelimitedJoiner.join("'", meta.getTable(), "'"), null, "id = ?", selectionArgs, null, null, null,
                limit), meta, true);
    }

    public void shraniValuPlacilo(ValuPlacilo vo) {
        EntityRegistry registry = BlagajnaInstanceKey.registry;
        // Writes go through BlagajnaPos.dbTransaction, so that handle must be open when this is
        // called.
        SQLiteDatabase dbTransaction = BlagajnaPos.dbTransaction;
        EntityInfo meta = registry.forClass(vo.getClass());
        ContentValues values = new ContentValues();
        meta.toValues(vo, values);
        Long id = values.getAsLong("id");
        EntityInfo saveMeta = registry.forClass(vo.getClass());
        Long saveId = values.getAsLong("id");
        // With an id, the row is replaced by primary key and that id is returned. Without one,
        // insertOrThrow lets the database assign the id, e.g. 42.
        long savedId = saveId != null ? DaoHelper.replaceRecord(saveMeta, dbTransaction, "id", values, saveId)
                : DaoHelper.insertRecord(saveMeta, dbTransaction, "id", values);
        // nov zapis dobi ID, ki ga je dodelila baza
        if (id == null) {
            // Writes the generated id, e.g. 42, back into vo, so callers see it after the save.
            meta.setId(savedId, vo);
        }
    }

}
