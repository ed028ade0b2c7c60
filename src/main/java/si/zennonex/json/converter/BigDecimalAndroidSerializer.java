/*
 * Writes a BigDecimal as a JSON string in the number format of Settings.getLOCALE(), showing
 * exactly as many fraction digits as the value's scale.
 */
package si.zennonex.json.converter;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;

import si.zennonex.app.Settings;

public class BigDecimalAndroidSerializer extends JsonSerializer<BigDecimal> {

	@Override
	public void serialize(BigDecimal value, JsonGenerator gen, SerializerProvider provider) throws IOException, JsonProcessingException {
		if (value != null) {
			NumberFormat format = NumberFormat.getNumberInstance(Settings.getLOCALE());
			// With scale 2, the value 3.50 prints two fraction digits using the locale's
			// separators; a negative scale counts as zero.
			format.setMinimumFractionDigits(value.scale());
			format.setMaximumFractionDigits(value.scale());
			gen.writeString(format.format(value.doubleValue()));
		}
	}
}
