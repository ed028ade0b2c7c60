/*
 * Writes each java.sql.Time as a JSON string of hours and minutes, dropping the seconds.
 */
package zennonex.si.spletsispos.app;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.sql.Time;
import java.text.SimpleDateFormat;

/**
 * Writes java.sql.Time as "HH:mm", the form TimeDeserializer reads.
 */
public class TimeSerializer extends JsonSerializer<Time> {
    @Override
    public void serialize(Time value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // A new SimpleDateFormat on each call, because its instances are not thread-safe; it
        // formats in the device's default time zone.
        gen.writeString(new SimpleDateFormat("HH:mm").format(value));
    }
}
