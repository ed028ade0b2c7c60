/*
 * JSON helpers built around one static Jackson ObjectMapper that is created at class load. Dates
 * are written as "yyyy-MM-dd HH:mm:ss" text in the US locale, unknown properties are ignored, and
 * null properties are left out. The read methods log failures and return null; toJson logs and
 * returns an empty string, while toJsonPretty rethrows. Every method except toJsonPretty returns
 * null at once for a null input.
 */
package zennonex.si.spletsispos.app;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class FlutterJsonUtils {

    private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(FlutterJsonUtils.class);

    /**
     * Public and non-final, so reassigning it changes every helper here except
     * toJson(ObjectMapper, Object), which uses the mapper it is given.
     */
    public static ObjectMapper objectMapper = createObjectMapper();

    public static ObjectMapper createObjectMapper() {

        Locale locale = new Locale("en", "US");

        ObjectMapper objectMapper = new ObjectMapper();

        objectMapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
        objectMapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale));
        objectMapper.setLocale(locale);
        objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // A missing or null JSON value for a primitive field becomes its default, such as 0,
        // instead of failing.
        objectMapper.configure(DeserializationFeature.FAIL_ON_NULL_FOR_PRIMITIVES, false);
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        return objectMapper;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {

        if (json == null) return null;

        try {
            return objectMapper.readValue(json, clazz);
        } catch (IOException e) {
            // Mapping errors are only logged, so the caller gets null, which looks the same as a
            // null input.
            log.error("", e);
        }

        return null;
    }

    public static String toJson(Object object) {
        if (object == null) return null;
        return toJson(objectMapper, object);
    }

    public static String toJsonPretty(Object object) {
        // A null object is not short-circuited here; it is written as "null".
        ObjectWriter writer = objectMapper.writer().withDefaultPrettyPrinter();

        try {
            return writer.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            log.error("", e);
            throw new RuntimeException(e);
        }
    }

    public static String toJson(ObjectMapper objectMapper, Object object) {
        if (object == null) return null;
        try {
            return objectMapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            // Logs through android.util.Log rather than the log4j logger. The empty string lets
            // callers tell a failed write from a null object.
            Log.e(FlutterJsonUtils.class.getSimpleName(), e.getMessage(), e);
        }
        return "";
    }

    public static <T> List<T> fromJson(String json, Class<? extends List> collectionClass, Class<T> elementClass) {

        if (json == null) return null;

        try {
            // Builds a type such as ArrayList<Foo>, so elements are mapped to elementClass instead
            // of to Jackson's generic maps.
            JavaType type = objectMapper.getTypeFactory().constructParametricType(collectionClass, elementClass);
            return objectMapper.<List<T>>readValue(json, type);
        } catch (IOException e) {
            log.error("", e);
        }

        return null;

    }
}
