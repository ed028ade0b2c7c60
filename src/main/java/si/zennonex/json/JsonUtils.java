/*
 * Builds one shared Jackson ObjectMapper when the class loads and sets it up for text dates and
 * locale-formatted numbers. The static block finishes before any code can read objectMapper, so
 * every user sees the complete configuration. Four custom modules replace Jackson's default
 * handling of Date, Timestamp, Double and BigDecimal with the converters from the converter
 * package, which write these values as strings and read them back from strings.
 */
package si.zennonex.json;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Locale;

import si.zennonex.json.converter.BigDecimalAndroidDeseriliazer;
import si.zennonex.json.converter.BigDecimalAndroidSerializer;
import si.zennonex.json.converter.DateDeserializer;
import si.zennonex.json.converter.DateSerializer;
import si.zennonex.json.converter.DoubleAndroidSerializer;
import si.zennonex.json.converter.DoubleDeserializer;
import si.zennonex.json.converter.TimestampDeserializer;
import si.zennonex.json.converter.TimestampSerializer;

public class JsonUtils {

	public static ObjectMapper objectMapper;

	static {
		objectMapper = new ObjectMapper();
		// Dates are written as text rather than epoch milliseconds, using the pattern below
		// wherever no registered serializer takes over.
		objectMapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
		objectMapper.setDateFormat(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss SSS"));
		objectMapper.setLocale(new Locale("sl","si"));
		
		
		
		SimpleModule jsonDateModule = new SimpleModule("ZennonexJsonDateModule");
		jsonDateModule.addSerializer(java.util.Date.class, new DateSerializer());
		jsonDateModule.addDeserializer(java.util.Date.class, new DateDeserializer());
		objectMapper.registerModule(jsonDateModule);

		SimpleModule timestampModule = new SimpleModule("ZennonexJsonTimestampModule");
		// Timestamp extends Date, so it gets its own pair here and is handled by the timestamp
		// converters instead of the Date ones.
		timestampModule.addSerializer(java.sql.Timestamp.class, new TimestampSerializer());
		timestampModule.addDeserializer(java.sql.Timestamp.class, new TimestampDeserializer());
		objectMapper.registerModule(timestampModule);
		
		SimpleModule doubleModule = new SimpleModule("ZennonexJsonDoubleModule");
		doubleModule.addSerializer(java.lang.Double.class, new DoubleAndroidSerializer());
		doubleModule.addDeserializer(java.lang.Double.class, new DoubleDeserializer());
		objectMapper.registerModule(doubleModule);
		
		SimpleModule bigDecimalModule = new SimpleModule("ZennonexJsonBigDecimalModule");
		bigDecimalModule.addSerializer(BigDecimal.class, new BigDecimalAndroidSerializer());
		bigDecimalModule.addDeserializer(BigDecimal.class, new BigDecimalAndroidDeseriliazer());
		objectMapper.registerModule(bigDecimalModule);
	}

}
