package v7;

import android.util.Log;

/**
 * Logger of one class, writing to the Android log under the class name.
 */
public class Logger {

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void error(String message) {
        Log.e(tag, String.valueOf(message));
    }

    public void logException(String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
