/*
 * Jackson deserializer for Joda Money whose deserialize returns null for every input, so any Money
 * property read through it ends up null.
 */
package si.zennonex.json.converter;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import org.joda.money.Money;

public class JodaMoneyDeserializer extends JsonDeserializer<Money>{

	@Override
	public Money deserialize(JsonParser jp, DeserializationContext ctx) throws IOException, JsonProcessingException {
		return null;		
	}

}
