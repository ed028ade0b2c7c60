package util;

import java.text.Normalizer;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** Trimmed text, or null for null and blank text. */
    public static String trimToNull(String s) {
        if (s == null) {
            return null;
        }
        String t = s.trim();
        return t.isEmpty() ? null : t;
    }

    /** Trimmed text, or "" for null. */
    public static String trimToEmpty(String s) {
        return s == null ? "" : s.trim();
    }

    /** Trimmed text, or "" for null. */
    public static String clean(String s) {
        return trimToEmpty(s);
    }

    /** The text itself, or null for null and "". */
    public static String emptyToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    public static String nullIfEmpty(String s) {
        return emptyToNull(s);
    }

    /** The text itself, or null for null and blank text. */
    public static String blankToNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s;
    }

    public static String nullIfBlank(String s) {
        return blankToNull(s);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** Input as it is stored: trimmed, null when nothing is left. */
    public static String normalize(String s) {
        return trimToNull(s);
    }

    /** Text without accents (combining marks), for printers without those characters. */
    public static String normalizeText(String s) {
        if (s == null) {
            return null;
        }
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
