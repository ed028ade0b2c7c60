package orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import mapping.EntityInfo;
import zennonex.si.spletsispos.app.BlagajnaPos;

/**
 * The app's own database helpers: a write transaction on the register's database, and the first
 * entity of a cursor.
 */
public final class DatabaseHelpers {

    private DatabaseHelpers() {
    }

    /**
     * The writable database with a transaction begun; the caller marks it successful and ends it.
     */
    public static SQLiteDatabase beginWriteTransaction() {
        SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getWritableDatabase();
        db.beginTransaction();
        return db;
    }

    /**
     * The cursor's first row as an entity, or null; closes the cursor when asked.
     */
    public static <T> T firstEntity(Cursor cursor, EntityInfo<T> info, boolean close) {
        return new CursorMapper<>(cursor, info).getFirst(close);
    }
}
