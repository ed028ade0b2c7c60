package v7;

/**
 * Gives the logger of a class.
 */
public final class LogFactory {

    private LogFactory() {
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz.getSimpleName());
    }
}
