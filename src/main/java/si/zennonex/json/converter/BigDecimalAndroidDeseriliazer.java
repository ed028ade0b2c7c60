/*
 * Reads a BigDecimal from JSON text that uses a comma as the decimal mark. Empty text gives null,
 * and text that fails to parse prints a stack trace and also gives null.
 */
package si.zennonex.json.converter;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

import si.zennonex.app.Settings;

public class BigDecimalAndroidDeseriliazer extends JsonDeserializer<BigDecimal> {

	@Override
	public BigDecimal deserialize(JsonParser parser, DeserializationContext ctx) throws IOException, JsonProcessingException {
		String value = parser.getText();
		if (value == null || value.length() == 0) {
			return null;
		}
		
		DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getInstance(Settings.getLOCALE());
		// Makes parse return a BigDecimal instead of a Long or Double, which the cast below
		// depends on and which keeps every decimal digit.
		numberFormat.setParseBigDecimal(true);
		numberFormat.setMinimumFractionDigits(2);
		numberFormat.setMaximumFractionDigits(5);
		
		// The symbols come from the default locale, so grouping follows it while the decimal mark
		// is forced to ','; "1234,56" parses to 1234.56.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator(',');
		numberFormat.setDecimalFormatSymbols(symbols);
		try {
			// parse reads from the start and stops at the first character it cannot use, so
			// "12,5x" yields 12.5.
			return (BigDecimal) numberFormat.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

}
