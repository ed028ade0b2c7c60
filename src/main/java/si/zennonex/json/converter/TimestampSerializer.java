/*
 * Formats a Timestamp with Settings.getTIMESTAMP_FORMAT(); the static format method serves both
 * this serializer and callers that need the same text.
 */
package si.zennonex.json.converter;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;

import si.zennonex.app.Settings;

public class TimestampSerializer extends JsonSerializer<java.sql.Timestamp> {
	
	public static String format(java.sql.Timestamp value) {
		
		// Null becomes an empty string rather than JSON null, so a missing timestamp arrives as
		// "".
		if (value == null) 
			return "";
		
		// A new SimpleDateFormat is made on each call, since SimpleDateFormat instances must not
		// be shared across threads.
		SimpleDateFormat df = new SimpleDateFormat(Settings.getTIMESTAMP_FORMAT());
		return df.format(value);
	}

	@Override
	public void serialize(java.sql.Timestamp value, JsonGenerator gen, SerializerProvider provider) throws IOException,
			JsonProcessingException {
		gen.writeString(format(value));
	}
}
