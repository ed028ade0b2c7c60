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
     * What follows the first delimiter in text, skipping offset characters from its start.
     */
    public static String substringAfter(String delimiter, int offset, String text) {
        return text.substring(text.indexOf(delimiter) + offset);
    }
}
