/*
 * Writes a Timestamp as short text in "dd/MM/yy HH:mm": a two-digit year and minute precision,
 * with seconds and milliseconds dropped; null becomes an empty string.
 */
package si.zennonex.json.converter;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;

public class TimstampShortSerializer extends JsonSerializer<java.sql.Timestamp> {
	
	public static String format(java.sql.Timestamp value) {
		
		if (value == null) 
			return "";
		
		// When this text is read back with SimpleDateFormat, the two-digit year is resolved to a
		// century near the current date.
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yy HH:mm");
		return df.format(value);
	}

	@Override
	public void serialize(java.sql.Timestamp value, JsonGenerator gen, SerializerProvider provider) throws IOException,
			JsonProcessingException {
		gen.writeString(format(value));
	}
}
