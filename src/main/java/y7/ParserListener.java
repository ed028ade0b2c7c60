package y7;

/**
 * Told by ParserState when checking of a JSON text starts, of each error found, and when it ends.
 */
public interface ParserListener {
    void start(String input);

    void error(String message, int offset);

    void end();
}
