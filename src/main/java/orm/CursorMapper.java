package orm;

import android.database.Cursor;

import java.util.ArrayList;

import mapping.EntityInfo;

/**
 * Reads the rows of a cursor into entities of one model class.
 */
public class CursorMapper<T> {

    private final Cursor cursor;
    private final EntityInfo<T> info;

    public CursorMapper(Cursor cursor, EntityInfo<T> info) {
        this.cursor = cursor;
        this.info = info;
    }

    /**
     * Every row from the first, as entities; closes the cursor.
     */
    public ArrayList<T> toList() {
        ArrayList<T> list = new ArrayList<>(cursor.getCount());
        try {
            if (cursor.moveToFirst()) {
                do {
                    list.add(info.fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The first row as an entity, or null when there is none; closes the cursor when asked.
     */
    public T getFirst(boolean close) {
        try {
            return cursor.moveToFirst() ? info.fromCursor(cursor) : null;
        } finally {
            if (close) {
                cursor.close();
            }
        }
    }
}
