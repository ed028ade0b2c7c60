/*
 * Writes a non-null BigDecimal as a JSON string in the number format of Settings.getLOCALE(), with
 * the fraction digits fixed to the value's scale.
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

public class BigDecimalSerializer extends JsonSerializer<BigDecimal> {

	@Override
	public void serialize(BigDecimal value, JsonGenerator gen, SerializerProvider provider) throws IOException, JsonProcessingException {
		if (value != null){
			NumberFormat format = NumberFormat.getNumberInstance(Settings.getLOCALE());
			// Equal minimum and maximum pin the digit count: 7.125 with scale 3 prints three
			// fraction digits, and a scale of 0 prints none.
			format.setMinimumFractionDigits(value.scale());
			format.setMaximumFractionDigits(value.scale());
			gen.writeString(format.format(value.doubleValue()));
		}
	}
}
