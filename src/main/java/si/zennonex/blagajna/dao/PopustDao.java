/*
 * Loads one Popust by id through the ORM. The entity metadata supplies the table name, which is
 * wrapped in single quotes; a one-row query filters on id, and firstEntity maps the result.
 */
package si.zennonex.blagajna.dao;

import util.DelimitedJoiner;

import orm.BlagajnaInstanceKey;
import orm.EntityRegistry;

import mapping.EntityInfo;

import android.database.sqlite.SQLiteDatabase;

import si.zennonex.blagajna.model.Popust;

import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.db.CoreDAO;

public class PopustDao extends CoreDAO {

    public PopustDao() {
        super();
        ((BlagajnaPos) BlagajnaPos.getAppContext()).inject(this);
    }

    public Popust findOne(Integer id) {
        EntityRegistry registry = BlagajnaInstanceKey.registry;
        SQLiteDatabase readableDatabase = this.getReadableDatabase();
        // id must be non-null, since intValue is called on it.
        String[] selectionArgs = {String.valueOf(id.intValue())};
        String limit = String.valueOf(1);
        EntityInfo meta = registry.forClass(Popust.class);
        return (Popust) orm.DatabaseHelpers.firstEntity(readableDatabase.query(false,
                DelimitedJoiner.join("'", meta.getTable(), "'"), null, "id = ?", selectionArgs, null, null, null,
                limit), meta, true);
    }

}
