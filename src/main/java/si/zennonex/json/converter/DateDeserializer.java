/*
 * Parses a Date from JSON text and picks the pattern by the trimmed length: eight characters use
 * Settings.getDATE_FORMAT_NO_MARK(), ten use "dd.MM.yyyy", and any other length uses
 * Settings.getDATE_FORMAT().
 */
package si.zennonex.json.converter;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import si.zennonex.app.Settings;

public class DateDeserializer extends JsonDeserializer<java.util.Date> {

	@Override
	public Date deserialize(JsonParser jp, DeserializationContext ctx) throws IOException, JsonProcessingException {

		if (jp.getText() == null) {
			return null;
		}

		String temp = jp.getText().trim();
		DateFormat df;
		// Length is the only test, so an eight-character value in a different layout is still read
		// with the no-mark pattern.
		if (temp.length() == 8) {
			df = new SimpleDateFormat(Settings.getDATE_FORMAT_NO_MARK());
		} else if (temp.length() == 10){
			df = new SimpleDateFormat("dd.MM.yyyy");
		}else {
			df = new SimpleDateFormat(Settings.getDATE_FORMAT());
		}

		try {
			return df.parse(temp);
		} catch (ParseException e) {
			// A parse failure surfaces as an unchecked RuntimeException that wraps the
			// ParseException.
			throw new RuntimeException(e);
		}
	}
}
