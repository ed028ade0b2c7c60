/*
 * Subclasses implement execute; the thread name is formatted once at construction with the US
 * locale, swapped in for the call, and restored in the finally block even when execute throws.
 */
package thread.naming;

import java.util.Locale;

/**
 * Runs {@link #execute()} with the current thread renamed to the formatted name.
 */
public abstract class NamedRunnable implements Runnable {
    public final String threadName;

    public NamedRunnable(final String name, final Object... args) {
        threadName = String.format(Locale.US, name, args);
    }

    @Override
    public final void run() {
        final String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        try {
            execute();
        } finally {
            Thread.currentThread().setName(oldName);
        }
    }

    public abstract void execute();
}
