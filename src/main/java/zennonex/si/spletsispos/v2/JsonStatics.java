/*
 * Jackson helpers around a caller-supplied ObjectMapper. The readers turn null input or any read
 * failure into null after logging, while toJson returns null for null but rethrows write failures
 * unchecked.
 */
package zennonex.si.spletsispos.v2;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.util.List;

import si.zennonex.json.RestResponse;

public class JsonStatics {

    public static <T> T fromJson(ObjectMapper mapper, String json, Class<T> clazz) {

        if (json == null) {
            return null;
        }

        try {
            return mapper.readValue(json, clazz);
        } catch (IOException e) {
            Log.e("JsonStatics", "", e);
            return null;
        }
    }

    public static <T> RestResponse<T> fromJsonToRestResponse(ObjectMapper mapper, String json, Class<T> dataClass) {

        if (json == null) {
            return null;
        }

        try {

            TypeFactory typeFactory = mapper.getTypeFactory();
            // Builds the type RestResponse<dataClass> so the generic payload binds to dataClass
            // instead of a plain map.
            return mapper.readValue(json, typeFactory.constructParametricType(RestResponse.class, dataClass));

        } catch (IOException e) {
            Log.e("JsonStatics", "", e);
            return null;
        }
    }

    public static String toJson(ObjectMapper mapper, Object obj) {

        if (obj == null) {
            return null;
        }

        try {
            return mapper.writeValueAsString(obj);
        } catch (JsonProcessingException jpe) {
            Log.e("JsonStatics", "", jpe);
            // Unlike the readers, a serialization failure is not swallowed but rethrown as a
            // RuntimeException.
            throw new RuntimeException(jpe);
        }
    }

    public static <T> List<T> fromJson(ObjectMapper mapper, String json, Class <? extends List> clazz, Class<T> calledClazz) {

        if (json == null) {
            return null;
        }

        try {

            TypeFactory typeFactory = mapper.getTypeFactory();
            // A clazz of ArrayList and a calledClazz of X give ArrayList<X>, so each element is
            // read as X.
            return mapper.readValue(json, typeFactory.constructParametricType(clazz, calledClazz));

        } catch (IOException e) {
            Log.e("JsonStatics", "", e);
            return null;
        }
    }
}
