/*
 * Jackson deserializer that reads a JSON text value as a java.sql.Time of hours and minutes. It
 * returns null when StringUtils.nullIfEmpty gives null for the text; otherwise it trims the text
 * and parses it with the pattern HH:mm.
 */
package zennonex.si.spletsispos.app;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import util.StringUtils;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TimeDeserializer extends JsonDeserializer<Time> {
    @Override
    public Time deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        if (StringUtils.nullIfEmpty(p.getText()) == null) {
            return null;
        }

        // SimpleDateFormat is not thread-safe, so each call makes its own. It is lenient by
        // default, so "25:00" rolls over to 01:00 on the next day instead of failing.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");

        String timeString = p.getText().trim();
        try {
            return new Time(format.parse(timeString).getTime());

        } catch (ParseException e) {
            // Parse failures surface as an unchecked RuntimeException, not as a Jackson mapping
            // error.
            throw new RuntimeException(e);
        }
    }
}
