package printformat;

/**
 * The typeface a text line of the Z100 printer is drawn in.
 */
public enum FontFamily {
    DEFAULT,
    DEFAULT_BOLD,
    MONOSPACE,
    SANS_SERIF,
    SERIF
}
