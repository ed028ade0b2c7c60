/*
 * Singleton BaseDispatcher: the private constructor keeps the static initializer's instance the
 * only one.
 */
package app.scheduler;

public final class UnconfinedDispatcher extends BaseDispatcher {
    public static final UnconfinedDispatcher instance;

    static {
        UnconfinedDispatcher dispatcher = new UnconfinedDispatcher();
        instance = dispatcher;
    }

    private UnconfinedDispatcher() {
    }
}
