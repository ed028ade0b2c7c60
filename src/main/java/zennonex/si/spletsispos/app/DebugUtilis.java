package zennonex.si.spletsispos.app;

import android.util.Log;

public class DebugUtilis {

    /**
     * Maximum number of characters to include in each log entry. The last entry
     * after splitting is allowed to be shorter.
     */
    public static int _charLimit = 2000;

    /**
     * Logs the provided message using d(ebug) level logging. If the message is longer than
     * _charLimit characters, it is split into chunks of _charLimit characters, each logged separately.
     */
    public static int v(String tag, String message) {
        // Only a message strictly shorter than the limit is logged in one call; one of exactly
        // _charLimit characters goes through the chunk loop.
        if (message.length() < _charLimit) {
            return Log.d(tag, message);
        }

        // Message is too long: log it in fixed-size chunks
        for (int offset = 0; offset <= (message.length() / _charLimit); ++offset) {
            if ((_charLimit * (offset + 1)) >= message.length()) {
                Log.d(tag, message.substring(_charLimit * offset));
            } else {
                Log.d(tag, message.substring(_charLimit * offset, _charLimit * (offset + 1)));
            }
        }

        // Returns 1 whatever Log.d returned for the chunks.
        return 1;
    }
}
