package v7;

/**
 * Gives the logger of a class.
 */
public final class LogFactory {

    private LogFactory() {
    }

    public static CallbackStub getLogger(Class<?> clazz) {
        return new CallbackStub(clazz.getSimpleName());
    }
}
