package printformat;

/**
 * In the order of Typeface's styles, whose number is the ordinal.
 */
public enum FontStyle {
    NORMAL,
    BOLD,
    ITALIC,
    BOLD_ITALIC
}
