/*
 * Parses a BigDecimal from JSON text with Spring's NumberFormatter, using the "#0.00" pattern and
 * the separators of Settings.getLOCALE(). Empty text gives null; unparseable text raises
 * TypeMismatchException.
 */
package si.zennonex.json.converter;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;

import org.springframework.beans.TypeMismatchException;
import org.springframework.format.number.NumberFormatter;

import si.zennonex.app.Settings;

public class BigDecimalDeserializer extends JsonDeserializer<BigDecimal> {

	@Override
	public BigDecimal deserialize(JsonParser jp, DeserializationContext ctx) throws IOException, JsonProcessingException {
		String value = jp.getText();
		if (value == null || value.length() == 0) {
			return null;
		}		
		
	    
		NumberFormatter formatter = new NumberFormatter();
		// In strict mode the parse fails unless the whole text is consumed, so trailing characters
		// are rejected instead of ignored.
		formatter.setLenient(false);
		formatter.setPattern("#0.00");
		
		try {
			// NumberFormatter sets its DecimalFormat to parse BigDecimal, which is what makes this
			// cast hold.
			return (BigDecimal) formatter.parse(value,  Settings.getLOCALE());
		} catch (ParseException e) {
			throw new TypeMismatchException(value, BigDecimal.class, e);
		}		
	}

}
