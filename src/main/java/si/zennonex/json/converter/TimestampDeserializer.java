/*
 * Parses a java.sql.Timestamp from JSON text: a trimmed value of eight characters uses
 * Settings.getDATE_FORMAT_NO_MARK(), and any other length uses Settings.getTIMESTAMP_FORMAT(). The
 * parsed Date's epoch milliseconds become the Timestamp, so precision stops at what the pattern
 * captures.
 */
package si.zennonex.json.converter;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import si.zennonex.app.Settings;

public class TimestampDeserializer extends JsonDeserializer<java.sql.Timestamp> {

	@Override
	public Timestamp deserialize(JsonParser jp, DeserializationContext ctx) throws IOException, JsonProcessingException {
		if (jp.getText() == null) {
			return null;
		}
		
		// Trimming first keeps surrounding spaces from changing the length check.
		String temp = jp.getText().trim();
		DateFormat df;
		if (temp.length() == 8) {
			df = new SimpleDateFormat(Settings.getDATE_FORMAT_NO_MARK());
		} else {
			df = new SimpleDateFormat(Settings.getTIMESTAMP_FORMAT());
		}
		try {
			java.util.Date date = df.parse(temp);
			return new java.sql.Timestamp(date.getTime());
		} catch (ParseException e) {
			// A parse failure surfaces as an unchecked RuntimeException that wraps the
			// ParseException.
			throw new RuntimeException(e);
		}
	}
}
