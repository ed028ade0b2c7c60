/*
 * Static helpers shared by the DAOs. insertRecord and replaceRecord write ContentValues into an
 * entity's table through SQLiteDatabase, and mapCursorToList turns a cursor into entities through
 * CursorMapper. The other helpers concatenate strings, fill lists and maps, or pass built text to
 * a callback. None of the methods keeps state; each works only on its arguments.
 */
package si.zennonex.blagajna.dao;

import orm.CursorMapper;

import mapping.EntityInfo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import androidx.camera.core.impl.D0_2;
import androidx.camera.core.impl.E0_2;
import androidx.camera.core.impl.F0_2;

import util.StringUtils;

import com.google.android.gms.internal.mlkit_vision_barcode.TableNames;

import java.util.ArrayList;
import java.util.HashMap;

import callbacks.CallbackStub;

public abstract class DaoHelper {

    /**
     * Vstavi nov zapis v tabelo entitete in vrne ID kreiranega zapisa.
     */
    public static long insertRecord(final EntityInfo meta, final SQLiteDatabase database, final String nullColumnHack,
            final ContentValues values) {
        // insertOrThrow throws SQLException on failure instead of returning -1, so the returned
        // value is a real row ID. nullColumnHack matters only when values is empty.
        return database.insertOrThrow(TableNames.quote(meta.getTable()), nullColumnHack, values);
    }

    /**
     * Vstavi ali zamenja zapis v tabeli entitete in vrne podani ID.
     */
    public static long replaceRecord(final EntityInfo meta, final SQLiteDatabase database, final String nullColumnHack,
            final ContentValues values, Long id) {
        // The row ID from replaceOrThrow is dropped and the caller's id is returned instead. id
        // must be non-null, or unboxing it to long throws NullPointerException.
        database.replaceOrThrow(TableNames.quote(meta.getTable()), nullColumnHack, values);
        return id;
    }

    /**
     * Adds G0_2.a(first, second) to target and item to list, then returns a fresh D0_2 rather than
     * target or item.
     */
    public static D0_2 addPairToListAndReturn(F0_2 first, E0_2 second, D0_2 target, ArrayList list, D0_2 item) {
        target.a(androidx.camera.core.impl.G0_2.a(first, second));
        list.add(item);
        return new D0_2();
    }

    public static D0_2 appendAndReturn(ArrayList list, D0_2 item) {
        list.add(item);
        return new D0_2();
    }

    /**
     * The number goes between the two strings even though it is the first parameter, e.g.
     * joinWithNumber(7, "a", "b") gives "a7b".
     */
    public static String joinWithNumber(int number, String prefix, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix).toString();
    }

    public static String getEditTextValue(EditText view) {
        return StringUtils.normalize(view.getText().toString());
    }

    /**
     * A null s1 makes the StringBuilder constructor throw NullPointerException, while a null in a
     * later position is appended as the text "null".
     */
    public static String concatFour(String s1, String s2, String s3, String s4) {
        return new StringBuilder(s1).append(s2).append(s3).append(s4).toString();
    }

    public static String concatFive(String s1, String s2, String s3, String s4, String s5) {
        return new StringBuilder(s1).append(s2).append(s3).append(s4).append(s5).toString();
    }

    /**
     * The builder is changed in place and its whole accumulated text is returned, e.g. a builder
     * holding "x" with text "y" and ';' gives "xy;".
     */
    public static String appendWithChar(StringBuilder builder, String text, char ch) {
        builder.append(text);
        builder.append(ch);
        return builder.toString();
    }

    public static String appendThree(StringBuilder builder, String a, String b, String c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder.toString();
    }

    /**
     * Returns the builder rather than a String so the caller can keep appending.
     */
    public static StringBuilder newBuilderFromFive(String s1, String s2, String s3, String s4, String s5) {
        return new StringBuilder(s1).append(s2).append(s3).append(s4).append(s5);
    }

    public static ArrayList mapCursorToList(Cursor cursor, EntityInfo meta) {
        return new CursorMapper(cursor, meta).toList();
    }

    public static HashMap newMapWithEntry(int capacity, String key, String value) {
        HashMap map = new HashMap<>(capacity);
        map.put(key, value);
        return map;
    }

    /**
     * The keys are the boxed ints key1 and key2, not strings: key1 maps to value1 and key2 maps to
     * value2.
     */
    public static void putTwoEntries(int key1, HashMap map, String value1, int key2, String value2) {
        // If key1 equals key2, value2 overwrites value1 and the map gains only one entry.
        map.put(key1, value1);
        map.put(key2, value2);
    }

    public static void addTwoPredicates(F0_2 first, E0_2 second, D0_2 target, F0_2 third, E0_2 fourth) {
        target.a(androidx.camera.core.impl.G0_2.a(first, second));
        target.a(androidx.camera.core.impl.G0_2.a(third, fourth));
    }

    public static void appendAndDispatch(StringBuilder builder, long value, String text, CallbackStub callback) {
        builder.append(value);
        builder.append(text);
        // The builder keeps the appended text after the callback runs, e.g. "n=" with value 5 and
        // text ";" dispatches "n=5;".
        callback.dispatch(builder.toString());
    }
}
