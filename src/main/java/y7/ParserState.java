/*
 * Validates JSON syntax by recursive descent without building any values: parseValue picks a rule
 * by the first character, and each rule advances current and position together through next. A
 * rule returns false at the first error, which is reported exactly once. On success current is
 * left on the first character after the value.
 */
package y7;

import java.text.CharacterIterator;

/**
 * Checks that a text is one well-formed JSON value. The caller sets the listener, the iterator
 * over the text, its first character (current) and the position 1, then calls parseValue. Errors
 * go to the listener with the 1-based position of the character where they were found.
 */
public class ParserState {
    public ParserListener listener;
    public CharacterIterator iterator;
    public char current;
    /**
     * Counts next calls from the caller's starting value, so it is the 1-based index of current
     * when started at 1.
     */
    public int position;

    private void next() {
        current = iterator.next();
        position++;
    }

    public void skipWhitespace() {
        while (Character.isWhitespace(current)) {
            next();
        }
    }

    public void reportError(String type, int position) {
        listener.error(type, position);
    }

    /**
     * Matches the literal one character at a time; a mismatch reports the whole literal at the
     * mismatching position, e.g. nul followed by end of text, starting at 1, gives error("null",
     * 4).
     */
    private boolean literal(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (current != text.charAt(i)) {
                reportError(text, position);
                return false;
            }
            next();
        }
        return true;
    }

    public boolean parseValue() {
        skipWhitespace();
        switch (current) {
            case '{':
                return parseObject();
            case '[':
                return parseArray();
            case '"':
                return parseString();
            case 't':
                return literal("true");
            case 'f':
                return literal("false");
            case 'n':
                return literal("null");
            default:
                return parseNumber();
        }
    }

    private boolean parseObject() {
        next();
        skipWhitespace();
        // An empty object is accepted at once.
        if (current == '}') {
            next();
            return true;
        }
        while (true) {
            skipWhitespace();
            // This check is also reached after a comma, so a trailing comma as in {"a":1,} reports
            // "string" at position 8, the '}'.
            if (current != '"') {
                reportError("string", position);
                return false;
            }
            if (!parseString()) {
                return false;
            }
            skipWhitespace();
            if (current != ':') {
                reportError(":", position);
                return false;
            }
            next();
            if (!parseValue()) {
                return false;
            }
            skipWhitespace();
            if (current == ',') {
                next();
            } else if (current == '}') {
                next();
                return true;
            } else {
                reportError("}", position);
                return false;
            }
        }
    }

    private boolean parseArray() {
        next();
        skipWhitespace();
        if (current == ']') {
            next();
            return true;
        }
        while (true) {
            // After a comma a value is required, so [1,] falls into parseNumber and reports
            // "digit" at the ']'.
            if (!parseValue()) {
                return false;
            }
            skipWhitespace();
            if (current == ',') {
                next();
            } else if (current == ']') {
                next();
                return true;
            } else {
                reportError("]", position);
                return false;
            }
        }
    }

    private boolean parseString() {
        next();
        while (current != '"') {
            // DONE marks the end of the text and is not below 0x20, so it needs its own test; an
            // unterminated string and a raw control character such as a tab both report "string".
            if (current == CharacterIterator.DONE || current < 0x20) {
                reportError("string", position);
                return false;
            }
            if (current == '\\') {
                next();
                // A u escape must be followed by exactly four hex digits; any other escape must be
                // one of the eight JSON escape characters.
                if (current == 'u') {
                    for (int i = 0; i < 4; i++) {
                        next();
                        if (Character.digit(current, 16) < 0) {
                            reportError("hex digit", position);
                            return false;
                        }
                    }
                } else if ("\"\\/bfnrt".indexOf(current) < 0 || current == CharacterIterator.DONE) {
                    reportError("escape", position);
                    return false;
                }
            }
            next();
        }
        next();
        return true;
    }

    private boolean digits() {
        if (!Character.isDigit(current)) {
            reportError("digit", position);
            return false;
        }
        while (Character.isDigit(current)) {
            next();
        }
        return true;
    }

    private boolean parseNumber() {
        // Only '-' may lead, so +1 reaches digits and reports "digit".
        if (current == '-') {
            next();
        }
        // A leading zero is taken alone, so in [012] the number ends after the 0 and parseArray
        // reports "]" at position 3.
        if (current == '0') {
            next();
        } else if (!digits()) {
            return false;
        }
        if (current == '.') {
            next();
            if (!digits()) {
                return false;
            }
        }
        if (current == 'e' || current == 'E') {
            next();
            // The exponent may carry a sign but needs at least one digit, so 1e reports "digit",
            // as 1. does for the fraction.
            if (current == '+' || current == '-') {
                next();
            }
            if (!digits()) {
                return false;
            }
        }
        return true;
    }
}
