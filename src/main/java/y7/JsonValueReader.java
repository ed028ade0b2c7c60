/*
 * Builds Java values from JSON text by recursive descent over a CharacterIterator, with current
 * always holding the next unconsumed character; each branch leaves current just past what it read.
 * No syntax is checked here, so every step assumes the structure is already correct.
 */
package y7;

import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads one JSON value from a text that ParserState has found well-formed: objects become Maps
 * (in text order), arrays Lists, strings Strings, whole numbers Longs, other numbers Doubles,
 * true/false Booleans and null null. The caller sets the iterator and its first character.
 */
public class JsonValueReader {
    public CharacterIterator iterator;
    public char current;

    private void next() {
        current = iterator.next();
    }

    private void skipWhitespace() {
        while (Character.isWhitespace(current)) {
            next();
        }
    }

    public Object parse() {
        skipWhitespace();
        switch (current) {
            case '{': {
                Map<String, Object> map = new LinkedHashMap<>();
                // Steps past '{'; the loop then reads key, colon and value until it reaches '}'.
                next();
                skipWhitespace();
                while (current != '}') {
                    String key = parseString();
                    skipWhitespace();
                    // Whitespace after the colon is skipped by the nested parse call.
                    next(); // ':'
                    // A repeated key replaces the earlier value but keeps the first key's place in
                    // the map's order.
                    map.put(key, parse());
                    skipWhitespace();
                    if (current == ',') {
                        next();
                        skipWhitespace();
                    }
                }
                // Consumes '}' so that the caller sees the character after the object.
                next();
                return map;
            }
            case '[': {
                List<Object> list = new ArrayList<>();
                next();
                skipWhitespace();
                while (current != ']') {
                    list.add(parse());
                    skipWhitespace();
                    if (current == ',') {
                        // No whitespace skip is needed after ',' because parse skips leading
                        // whitespace itself.
                        next();
                    }
                }
                next();
                return list;
            }
            case '"':
                return parseString();
            case 't':
                // The literals are taken as already verified: four characters are skipped for true
                // and null, five for false.
                skip(4);
                return Boolean.TRUE;
            case 'f':
                skip(5);
                return Boolean.FALSE;
            case 'n':
                skip(4);
                return null;
            default:
                return parseNumber();
        }
    }

    private void skip(int count) {
        for (int i = 0; i < count; i++) {
            next();
        }
    }

    private String parseString() {
        StringBuilder result = new StringBuilder();
        // Skips the opening quote; the closing one is consumed at the end.
        next();
        while (current != '"') {
            if (current == '\\') {
                next();
                switch (current) {
                    case 'b': result.append('\b'); break;
                    case 'f': result.append('\f'); break;
                    case 'n': result.append('\n'); break;
                    case 'r': result.append('\r'); break;
                    case 't': result.append('\t'); break;
                    case 'u': {
                        StringBuilder hex = new StringBuilder();
                        for (int i = 0; i < 4; i++) {
                            next();
                            hex.append(current);
                        }
                        // Four hex digits form one UTF-16 unit, e.g. 0041 gives 'A'; a surrogate
                        // pair arrives as two such escapes and joins up in the builder.
                        result.append((char) Integer.parseInt(hex.toString(), 16));
                        break;
                    }
                    // Covers the escapes that stand for themselves: quote, backslash and slash.
                    default: result.append(current); break;
                }
            } else {
                result.append(current);
            }
            next();
        }
        next();
        return result.toString();
    }

    private Object parseNumber() {
        StringBuilder text = new StringBuilder();
        boolean whole = true;
        while (current == '-' || current == '+' || current == '.' || current == 'e' || current == 'E' || Character.isDigit(current)) {
            // Only digits and '-' keep the number whole, so -12 gives Long -12 while 1.5 and 1e3
            // give Double 1.5 and 1000.0; a whole number outside the long range makes Long.valueOf
            // throw NumberFormatException.
            if (!Character.isDigit(current) && current != '-') {
                whole = false;
            }
            text.append(current);
            next();
        }
        if (whole) {
            return Long.valueOf(text.toString());
        }
        return Double.valueOf(text.toString());
    }
}
