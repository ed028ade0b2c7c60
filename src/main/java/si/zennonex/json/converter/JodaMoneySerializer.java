/*
 * Serializes Joda Money by writing the string produced by the static toString helper.
 */
package si.zennonex.json.converter;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import org.joda.money.Money;

public class JodaMoneySerializer extends JsonSerializer<Money>{

	@Override
	public void serialize(Money value, JsonGenerator gen, SerializerProvider provider) throws IOException, JsonProcessingException {
	    gen.writeString(toString(value));
	}
	
	/**
	 * Shared helper so that callers outside Jackson get the same text; it returns null for any
	 * argument.
	 */
	public static String toString(Money money) {
		return null;
	}
}
