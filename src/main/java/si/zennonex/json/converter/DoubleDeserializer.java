/*
 * Reads a Double from JSON text using ',' as the decimal mark and the default locale's grouping.
 * Empty text gives null; unparseable text prints a stack trace and throws TypeMismatchException.
 */
package si.zennonex.json.converter;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

import org.springframework.beans.TypeMismatchException;

public class DoubleDeserializer extends JsonDeserializer<Double> {

	@Override
	public Double deserialize(JsonParser jp, DeserializationContext ctx) throws IOException, JsonProcessingException {
		
		String value = jp.getText();
		if (value == null || value.length() == 0) {
			return null;
		}
		
		DecimalFormat format = new DecimalFormat();
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator(',');
		format.setDecimalFormatSymbols(symbols);
	    try {
			// DecimalFormat returns a Long for whole numbers and a Double otherwise; passing the
			// result through toString turns both into a Double, so "3" becomes 3.0 and "1,25"
			// becomes 1.25.
			return Double.valueOf(format.parse(value).toString());
		}catch(ParseException e) {
			e.printStackTrace();
			throw new TypeMismatchException(value, Double.class, e);
		}
	}
}
