/*
 * Turns a java.util.Date into a JSON string using the pattern that Settings.getDATE_FORMAT()
 * returns at the moment of each call.
 */
package si.zennonex.json.converter;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;

import si.zennonex.app.Settings;

/**
 * Writes a date in Settings' DATE_FORMAT, the form DateDeserializer reads back.
 */
public class DateSerializer extends JsonSerializer<java.util.Date> {

	@Override
	public void serialize(java.util.Date value, JsonGenerator gen, SerializerProvider provider) throws IOException,
			JsonProcessingException {
		// A new SimpleDateFormat is built per call because that class is not thread-safe and
		// serializers may run on several threads at once; the pattern is also read anew, so a
		// changed setting applies to the next date.
		gen.writeString(new SimpleDateFormat(Settings.getDATE_FORMAT()).format(value));
	}
}
