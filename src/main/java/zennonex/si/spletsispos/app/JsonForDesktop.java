/*
 * JSON helpers around a static ObjectMapper that is set up once in the static initializer. It uses
 * a Slovenian locale and custom serializer/deserializer pairs for Date, Timestamp, Time, Double
 * and BigDecimal. The fromJson variants log failures and return null. toJson logs a failure and
 * rethrows it unchecked. The mapper is public and non-final, so code elsewhere can reconfigure or
 * replace it after initialization.
 */
package zennonex.si.spletsispos.app;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import si.zennonex.json.converter.BigDecimalDeserializer;
import si.zennonex.json.converter.BigDecimalSerializer;
import si.zennonex.json.converter.DateDeserializer;
import si.zennonex.json.converter.DateSerializer;
import si.zennonex.json.converter.DoubleDeserializer;
import si.zennonex.json.converter.DoubleSerializer;
import si.zennonex.json.converter.TimestampDeserializer;
import si.zennonex.json.converter.TimestampSerializer;

public class JsonForDesktop {

    private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(JsonForDesktop.class);

    public static ObjectMapper objectMapper = new ObjectMapper();
    static {
        objectMapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
        // The date pattern includes milliseconds, while FlutterJsonUtils uses a pattern without
        // them. Date, Timestamp and Time also get custom converters below, so how those are
        // written depends on those converter classes.
        objectMapper.setDateFormat(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss SSS"));
        objectMapper.setLocale(new Locale("sl", "si"));

        objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Null properties are omitted from the output, as in FlutterJsonUtils.
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

        // For each of the five types, both writing and reading go through a custom converter pair.
        // JSON exchanged with this mapper follows those formats, not Jackson's defaults.
        SimpleModule dateModule = new SimpleModule("ZennonexJsonDateModule");
        dateModule.addSerializer(Date.class, new DateSerializer());
        dateModule.addDeserializer(Date.class, new DateDeserializer());
        objectMapper.registerModule(dateModule);

        SimpleModule timestampModule = new SimpleModule("ZennonexJsonTimestampModule");
        timestampModule.addSerializer(Timestamp.class, new TimestampSerializer());
        timestampModule.addDeserializer(Timestamp.class, new TimestampDeserializer());
        objectMapper.registerModule(timestampModule);

        SimpleModule timeModule = new SimpleModule("ZennonexJsonTimeModule");
        // TimeSerializer and TimeDeserializer are not imported, so they resolve from this package.
        // The other converters come from si.zennonex.json.converter.
        timeModule.addSerializer(Time.class, new TimeSerializer());
        timeModule.addDeserializer(Time.class, new TimeDeserializer());
        objectMapper.registerModule(timeModule);

        SimpleModule doubleModule = new SimpleModule("ZennonexJsonDoubleModule");
        // Double and BigDecimal use custom converters here. FlutterJsonUtils registers no modules
        // and keeps Jackson's default number handling.
        doubleModule.addSerializer(Double.class, new DoubleSerializer());
        doubleModule.addDeserializer(Double.class, new DoubleDeserializer());
        objectMapper.registerModule(doubleModule);

        SimpleModule bigDecimalModule = new SimpleModule("ZennonexJsonBigDecimalModule");
        bigDecimalModule.addSerializer(BigDecimal.class, new BigDecimalSerializer());
        bigDecimalModule.addDeserializer(BigDecimal.class, new BigDecimalDeserializer());
        objectMapper.registerModule(bigDecimalModule);

    }

    public static <T> T fromJson(String json, Class<T> clazz) {

        if (json == null) return null;

        try {
            // A parse or mapping error is logged and becomes null, the same result as a null
            // input.
            return objectMapper.readValue(json, clazz);
        } catch (IOException e) {
            log.error("", e);
        }

        return null;
    }

    public static String toJson(Object object) {
        if (object == null) return null;
        try {
            return objectMapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            log.error("", e);
            // Unlike FlutterJsonUtils.toJson, which returns an empty string, a write failure
            // reaches the caller wrapped in an unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public static <T> List<T> fromJson(String json, Class<? extends List> collectionClass, Class<T> elementClass) {

        if (json == null) return null;

        try {
            // The parametric type makes each element map to elementClass, not to a generic map.
            JavaType type = objectMapper.getTypeFactory().constructParametricType(collectionClass, elementClass);
            return objectMapper.<List<T>>readValue(json, type);
        } catch (IOException e) {
            log.error("", e);
        }

        return null;

    }
}
