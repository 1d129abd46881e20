/*
 * Wraps one shared Gson instance that writes byte arrays as Base64 strings and leaves HTML
 * characters unescaped, and offers string, Type and byte-array entry points. The byte-array
 * variants go through new String and getBytes with the platform default charset, so the writing
 * and reading sides must share it.
 */
package obverix.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonCodec {

    // byte arrays are written as Base64 strings
    private static final Gson gson = new GsonBuilder().registerTypeAdapter(byte[].class, new Base64Adapter()).disableHtmlEscaping().create();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Takes a reflected Type so generic targets, such as a parameterized list, keep their element
     * type.
     */
    public static <T> T fromJsonType(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJsonBytes(byte[] json, Class<T> clazz) {
        return gson.fromJson(new String(json), clazz);
    }

    public static <T> T fromJson(byte[] json, Class<T> clazz) {
        return fromJsonBytes(json, clazz);
    }

    public static byte[] toJsonBytes(Object object) {
        return gson.toJson(object).getBytes();
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

}
