/*
 * Wraps one shared, statically configured Jackson ObjectMapper that turns JSON strings into plain
 * objects, generic containers and RestResponse wrappers, and turns objects back into JSON. Where
 * generics are involved, each reader first builds a JavaType through the mapper's TypeFactory and
 * then calls readValue. Every reading method returns null for null input, and it also returns null
 * after logging when parsing fails. toJson instead logs the failure and rethrows it as a
 * RuntimeException.
 */
package si.zennonex.lang;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.util.TimeZone;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import si.zennonex.json.RestResponse;

public class JsonUtils {

    private final static java.util.logging.Logger log = java.util.logging.Logger.getLogger(JsonUtils.class.getName());

	/**
	 * The field is public and mutable, so any reconfiguration made elsewhere changes the behaviour
	 * of every method here.
	 */
	public static ObjectMapper objectMapper = new ObjectMapper();

	static {
		// Dates are written as text in the format set below rather than as epoch milliseconds.
		objectMapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
		objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		// JSON properties with no matching field are ignored instead of aborting the read.
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// include only non-null values
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		// Only year, month and day are kept, so the time of day is lost. Because the format uses
		// CET, an instant at 23:30 UTC is written as the following calendar day.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		df.setTimeZone(TimeZone.getTimeZone("CET"));
		objectMapper.setDateFormat(df);
	}

	/**
	 * This builds containerClass<elementClass>; for example, List.class with Fakture.class yields
	 * a List of Fakture.
	 */
	public static <T,K> K from(final String json, Class<K> containerClass, Class<T> elementClass) {
		if (json == null) {
			return null;
		}
		try {
			final JavaType type = objectMapper.getTypeFactory().constructParametricType(containerClass, elementClass);
			return objectMapper.readValue(json, type);
		} catch (IOException e) {
			log.log(Level.SEVERE,"",e);
		}
		return null;
	}

	public static <T> T fromJson(final String json, Class<T> valueType) {
		if (json == null) {
			return null;
		}
		try {
			return objectMapper.readValue(json, valueType);
		} catch (IOException e) {
			log.log(Level.SEVERE,"",e);
		}
		return null;
	}

	/**
	 * restResponseList uses this to build the inner List type before nesting it.
	 */
	public static JavaType getCollectionType(Class<?> collectionClass, Class<?>... elementClasses) {
		return objectMapper.getTypeFactory().constructParametricType(collectionClass, elementClasses);
	}

	public static <T> RestResponse<T> restResponse(final String json, Class<T> clazz) {
		if (json == null) {
			return null;
		}
		try {
			final JavaType type = objectMapper.getTypeFactory().constructParametricType(RestResponse.class, clazz);
			return objectMapper.readValue(json, type);
		} catch (IOException e) {
			log.log(Level.SEVERE,"",e);
		}
		return null;
	}

    public static <T> RestResponse<List<T>> restResponseList(final String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            // The List<clazz> type is built first so the outer type becomes
            // RestResponse<List<clazz>> rather than a raw list.
            final JavaType list = getCollectionType(List.class, clazz);
            final JavaType type = objectMapper.getTypeFactory().constructParametricType(RestResponse.class, list);
            return objectMapper.readValue(json, type);
        } catch (IOException e) {
            log.log(Level.SEVERE,"",e);
        }
        return null;
    }

	/**
	 * Unlike the readers, this method does not swallow a serialization error.
	 */
	public static String toJson(final Object value)  {
		if (value == null) {
			return null;
		}
		try {
			return objectMapper.writeValueAsString(value);
		} catch (JsonProcessingException e) {
			log.log(Level.SEVERE,"",e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * listType selects the concrete list class, for example ArrayList.class, which is
	 * parameterized with clz.
	 */
	public static <T> List<T> fromJson(final String value, Class<? extends List> listType,Class<T> clz) {
		if (value == null) {
			return null;
		}
		try {
			JavaType type = objectMapper.getTypeFactory().constructParametricType(listType, clz);
			return objectMapper.readValue(value, type);
		} catch (IOException e) {
			log.log(Level.SEVERE,"",e);
		}
		return null;
	}

	public static <T,K> List<K> from(final String json, Class<K> containerClass, Class<? extends List> listType, Class<T> clz) {
		if (json == null) {
			return null;
		}
		try {
			// containerClass receives two type arguments side by side, listType and clz; they are
			// not nested.
			final JavaType type = objectMapper.getTypeFactory().constructParametricType(containerClass, listType, clz);
			return objectMapper.readValue(json, type);
		} catch (IOException e) {
			log.log(Level.SEVERE,"",e);
		}
		return null;
	}

}
