/*
 * Writes a Double as a JSON string with ',' as the decimal mark and at most six fraction digits,
 * following the default locale's pattern and grouping.
 */
package si.zennonex.json.converter;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class DoubleAndroidSerializer extends JsonSerializer<Double> {

	@Override
	public void serialize(Double value, JsonGenerator gen, SerializerProvider provider) throws IOException, JsonProcessingException {
		if (value != null) {
			DecimalFormat format = new DecimalFormat();
			// Extra digits are rounded half-even, so 0.1234567 prints as "0,123457".
			format.setMaximumFractionDigits(6);
			DecimalFormatSymbols symbols = new DecimalFormatSymbols();
			// A locale that groups with ',' would clash with the decimal separator.
			format.setGroupingUsed(symbols.getGroupingSeparator() != ',');
			// With '.' grouping, 1234.5 prints as "1.234,5"; with grouping switched off it prints
			// as "1234,5".
			symbols.setDecimalSeparator(',');
			format.setDecimalFormatSymbols(symbols);
		    gen.writeString(format.format(value));
			
		}
	}

}
