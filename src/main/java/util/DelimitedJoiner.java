package util;

/**
 * The app's string-building helpers: texts put together in order, and a builder to go on with.
 */
public final class DelimitedJoiner {

    private DelimitedJoiner() {
    }

    /**
     * The parts one after another, each as String.valueOf gives it.
     */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * The same as concat.
     */
    public static String join(Object... parts) {
        return concat(parts);
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    /**
     * A builder holding start followed by next.
     */
    public static StringBuilder startBuilder(String start, String next) {
        return new StringBuilder(start).append(next);
    }

    /**
     * The builder's text with the byte's number after it.
     */
    public static String appendByte(StringBuilder sb, byte b) {
        return sb.append(b).toString();
    }

    /**
     * What follows the first delimiter in text, skipping offset characters from its start.
     */
    public static String substringAfter(String delimiter, int offset, String text) {
        return text.substring(text.indexOf(delimiter) + offset);
    }
}
