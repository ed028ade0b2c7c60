/*
 * Writes a non-null Double as a JSON string through Spring's NumberFormatter for
 * Settings.getLOCALE().
 */
package si.zennonex.json.converter;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import org.springframework.format.number.NumberFormatter;

import si.zennonex.app.Settings;

public class DoubleSerializer extends JsonSerializer<Double> {

	@Override
	public void serialize(Double value, JsonGenerator gen, SerializerProvider provider) throws IOException, JsonProcessingException {
		
		if (value != null) {
			// With no pattern set, the formatter uses the locale's general number format, which by
			// default keeps three fraction digits, so 1.23456 prints as 1.235 with the locale's
			// separators.
			gen.writeString(new NumberFormatter().print(value, Settings.getLOCALE()));
		}
	}
}
