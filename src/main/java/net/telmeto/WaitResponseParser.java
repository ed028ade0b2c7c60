package net.telmeto;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Poll Response Parser.
 *
 */
public abstract class WaitResponseParser {
    /**
     * Parses a JSON response.
     *
     * @param stream Reader to parse.
     * @throws IOException on parse failure or when the field is missing.
     * @return Parsed result.
     */
    public static WaitResponse parse(BufferedReader stream) throws IOException {
        JsonReader reader = new JsonReader(stream);
        // The -1 is never returned, because a missing field throws instead.
        long nextRequestwaitMillis = -1;
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("nextRequestWaitMillis")) {
                    // The field is accepted as a JSON string or as a number; a non-numeric string
                    // throws NumberFormatException.
                    if (reader.peek() == JsonToken.STRING) {
                        nextRequestwaitMillis = Long.parseLong(reader.nextString());
                    } else {
                        nextRequestwaitMillis = reader.nextLong();
                    }
                    // Returns at the first match, so fields after it are never read.
                    return new WaitResponse(nextRequestwaitMillis);
                } else {
                    reader.skipValue();
                }
            }
            throw new IOException("Response is missing nextRequestWaitMillis field.");
        } finally {
            // Closing the JsonReader also closes the stream, on every path.
            reader.close();
        }
    }
    public abstract long getWaitMillis();
}
