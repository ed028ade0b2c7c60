/*
 * Maps a model class to database rows by reflection. The constructor resolves the table name and
 * walks the class and its superclasses once, keeping each non-static, non-transient, non-synthetic
 * field as a column. toValues turns an object into ContentValues, setId writes a generated key
 * back, and fromCursor builds a new object from the cursor's current row. Writing and reading use
 * matching type rules, so a field written by toValues reads back into the same field type.
 */
package mapping;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import H5.Column;
import H5.Table;

/**
 * How a model class is stored: its table (H5.Table, else the class name in snake case) and its
 * columns (every instance field; H5.Column names the column, else the field's name). A
 * java.util.Date is stored as epoch milliseconds, a Timestamp as "yyyy-MM-dd HH:mm:ss.SSS" text,
 * a Time as "HH:mm:ss" text, BigDecimal as a real, Boolean as 0/1, an enum by its name.
 */
public class EntityInfo<T> {

    /**
     * Each formatter is built with Locale.US, so the digits in the stored text do not change with
     * the device locale.
     */
    private static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    private static final String TIME_FORMAT = "HH:mm:ss";

    private final Class<T> entityClass;
    private final String table;
    /**
     * Subclass fields come before superclass fields. getColumns returns this list itself, so a
     * caller that changes it changes the mapping.
     */
    private final List<ColumnInfo> columns = new ArrayList<>();

    public EntityInfo(Class<T> entityClass) {
        this.entityClass = entityClass;
        Table t = entityClass.getAnnotation(Table.class);
        // Example: a class OrderItem without H5.Table maps to the table order_item.
        this.table = t != null ? t.name() : snakeCase(entityClass.getSimpleName());
        for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                // Set once here so the later get and set calls also work on private fields.
                f.setAccessible(true);
                Column col = f.getAnnotation(Column.class);
                // An empty H5.Column name falls back to the field name.
                String name = col != null && !col.name().isEmpty() ? col.name() : f.getName();
                columns.add(new ColumnInfo(name, f));
            }
        }
    }

    private static String snakeCase(String name) {
        // An underscore goes only between a lowercase letter or digit and a following uppercase
        // letter: OrderItem becomes order_item, while HTTPCode becomes httpcode.
        return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.US);
    }

    public Class<T> getEntityClass() {
        return entityClass;
    }

    public String getTable() {
        return table;
    }

    public List<ColumnInfo> getColumns() {
        return columns;
    }

    /**
     * Puts every column's value into values; a null id is left out, so the database gives one.
     */
    public void toValues(T entity, ContentValues values) {
        try {
            for (ColumnInfo c : columns) {
                Object v = c.field.get(entity);
                if (v == null) {
                    // Only a column named exactly id is left out; any other null field is written
                    // as an explicit NULL.
                    if (!"id".equals(c.name)) {
                        values.putNull(c.name);
                    }
                } else if (v instanceof Integer) {
                    values.put(c.name, (Integer) v);
                } else if (v instanceof Long) {
                    values.put(c.name, (Long) v);
                } else if (v instanceof Short) {
                    values.put(c.name, (Short) v);
                } else if (v instanceof Double) {
                    values.put(c.name, (Double) v);
                } else if (v instanceof Float) {
                    values.put(c.name, (Float) v);
                } else if (v instanceof BigDecimal) {
                    // Stored as a double, so digits beyond double precision are lost. fromCursor
                    // rebuilds the value with BigDecimal.valueOf.
                    values.put(c.name, ((BigDecimal) v).doubleValue());
                } else if (v instanceof Boolean) {
                    values.put(c.name, (Boolean) v ? 1 : 0);
                } else if (v instanceof Timestamp) {
                    // A fresh formatter is made for each value. SimpleDateFormat is not safe to
                    // share between threads, and it formats in the default time zone.
                    values.put(c.name, new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US).format((Date) v));
                } else if (v instanceof Time) {
                    values.put(c.name, new SimpleDateFormat(TIME_FORMAT, Locale.US).format((Date) v));
                } else if (v instanceof Date) {
                    values.put(c.name, ((Date) v).getTime());
                } else if (v instanceof byte[]) {
                    values.put(c.name, (byte[]) v);
                } else if (v instanceof Enum) {
                    values.put(c.name, ((Enum<?>) v).name());
                } else {
                    // Any other type is stored as its toString text; fromCursor's last branch
                    // hands such a column back as a String.
                    values.put(c.name, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            // Wrapped in an unchecked exception, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the id the database gave a new record.
     */
    public void setId(Long id, T entity) {
        for (ColumnInfo c : columns) {
            // The first column named id gets the key. If there is none, the call does nothing.
            if ("id".equals(c.name)) {
                try {
                    Class<?> type = c.field.getType();
                    // Example: key 42 goes into an Integer or int id through intValue, and into a
                    // Long or long id unchanged. A null key into a primitive field makes Field.set
                    // throw IllegalArgumentException.
                    c.field.set(entity, id == null ? null
                            : type == Integer.class || type == int.class ? (Object) id.intValue() : id);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }

    /**
     * Reads the cursor's current row; columns the cursor lacks stay unset.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public T fromCursor(Cursor cursor) {
        try {
            // Needs a no-argument constructor that newInstance can reach. Otherwise the failure
            // surfaces as an IllegalStateException.
            T entity = entityClass.newInstance();
            for (ColumnInfo c : columns) {
                int i = cursor.getColumnIndex(c.name);
                // A missing or NULL column leaves the field at its constructor value, for example
                // 0 for an int.
                if (i < 0 || cursor.isNull(i)) {
                    continue;
                }
                Class<?> type = c.field.getType();
                Object v;
                if (type == Integer.class || type == int.class) {
                    v = cursor.getInt(i);
                } else if (type == Long.class || type == long.class) {
                    v = cursor.getLong(i);
                } else if (type == Short.class || type == short.class) {
                    v = cursor.getShort(i);
                } else if (type == Double.class || type == double.class) {
                    v = cursor.getDouble(i);
                } else if (type == Float.class || type == float.class) {
                    v = cursor.getFloat(i);
                } else if (type == BigDecimal.class) {
                    v = BigDecimal.valueOf(cursor.getDouble(i));
                } else if (type == Boolean.class || type == boolean.class) {
                    // Any nonzero integer reads as true, which matches the 0/1 that toValues
                    // writes.
                    v = cursor.getInt(i) != 0;
                } else if (type == Timestamp.class) {
                    v = new Timestamp(readTime(cursor, i, TIMESTAMP_FORMAT));
                } else if (type == Time.class) {
                    v = new Time(readTime(cursor, i, TIME_FORMAT));
                } else if (type == Date.class) {
                    // The Timestamp pattern is used only when the column holds text. The epoch
                    // milliseconds that toValues writes for a Date take the getLong path in
                    // readTime.
                    v = new Date(readTime(cursor, i, TIMESTAMP_FORMAT));
                } else if (type == byte[].class) {
                    v = cursor.getBlob(i);
                } else if (type.isEnum()) {
                    // A name the enum does not hold (e.g. a role the back office added) stays unset.
                    v = null;
                    for (Object constant : type.getEnumConstants()) {
                        // Names are compared with equals, so the stored name must match the
                        // constant's case exactly.
                        if (((Enum) constant).name().equals(cursor.getString(i))) {
                            v = constant;
                        }
                    }
                } else {
                    v = cursor.getString(i);
                }
                // The value's boxed type matches the field type chosen above, so Field.set unboxes
                // it for primitive fields.
                c.field.set(entity, v);
            }
            return entity;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long readTime(Cursor cursor, int i, String format) {
        // Text is parsed with the given pattern, and any other storage type is read as epoch
        // milliseconds. Both the text forms and the plain numbers that toValues writes are
        // accepted.
        if (cursor.getType(i) == Cursor.FIELD_TYPE_STRING) {
            try {
                return new SimpleDateFormat(format, Locale.US).parse(cursor.getString(i)).getTime();
            } catch (ParseException e) {
                // Text that does not fit the pattern stops the whole row read with an unchecked
                // exception.
                throw new IllegalStateException(e);
            }
        }
        return cursor.getLong(i);
    }
}
