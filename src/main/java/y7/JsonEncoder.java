/*
 * write dispatches on the value's runtime type and recurses into maps, collections and object
 * arrays, while writeString does all quoting and escaping; every piece of output is appended to
 * the one public buffer.
 */
package y7;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes Maps, Collections, arrays of objects, Strings, Numbers, Booleans and null as JSON text
 * into buffer; any other object is written as the JSON string of its toString().
 */
public class JsonEncoder {
    /**
     * The buffer is never cleared, so successive write calls concatenate: write(1) then write(2)
     * leaves 12.
     */
    public final StringBuffer buffer = new StringBuffer();

    public void write(Object value) {
        if (value == null) {
            buffer.append("null");
        } else if (value instanceof Map) {
            buffer.append('{');
            Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) value).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> entry = it.next();
                // Keys go through String.valueOf, so a null key becomes "null" and an Integer key
                // 7 becomes "7".
                writeString(String.valueOf(entry.getKey()));
                buffer.append(':');
                write(entry.getValue());
                // The comma is written only when another entry follows, so there is no trailing
                // comma and an empty map gives {}.
                if (it.hasNext()) {
                    buffer.append(',');
                }
            }
            buffer.append('}');
        } else if (value instanceof Collection) {
            buffer.append('[');
            Iterator<?> it = ((Collection<?>) value).iterator();
            while (it.hasNext()) {
                write(it.next());
                if (it.hasNext()) {
                    buffer.append(',');
                }
            }
            buffer.append(']');
        } else if (value instanceof Object[]) {
            buffer.append('[');
            Object[] array = (Object[]) value;
            for (int i = 0; i < array.length; i++) {
                if (i > 0) {
                    buffer.append(',');
                }
                write(array[i]);
            }
            buffer.append(']');
        } else if ((value instanceof Double || value instanceof Float)
                && (Double.isNaN(((Number) value).doubleValue()) || Double.isInfinite(((Number) value).doubleValue()))) {
            buffer.append("null");
        } else if (value instanceof Number || value instanceof Boolean) {
            // Numbers use their toString, so a Long 5 gives 5 and a Double 2.5 gives 2.5.
            buffer.append(value);
        } else {
            // Characters, enums and any other type end up as the quoted text of toString.
            writeString(value.toString());
        }
    }

    private void writeString(String text) {
        buffer.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"': buffer.append("\\\""); break;
                case '\\': buffer.append("\\\\"); break;
                case '\b': buffer.append("\\b"); break;
                case '\f': buffer.append("\\f"); break;
                case '\n': buffer.append("\\n"); break;
                case '\r': buffer.append("\\r"); break;
                case '\t': buffer.append("\\t"); break;
                default:
                    // The remaining control characters below space have no short escape and are
                    // written as a four-digit hex escape, e.g. char 1 becomes a backslash, u and
                    // 0001; characters from space upward, non-ASCII ones included, pass through
                    // unchanged.
                    if (c < 0x20) {
                        buffer.append(String.format("\\u%04x", (int) c));
                    } else {
                        buffer.append(c);
                    }
            }
        }
        buffer.append('"');
    }
}
