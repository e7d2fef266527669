/*
 * Converts between JSON text and objects with three tools. A Jackson ObjectMapper handles
 * class-based parsing and writing, a Gson instance with custom numeric adapters reads by
 * reflective Type, and org.json picks single values out of a JSON string. Both parsers are
 * configured once in the static block and shared by every call. Failures are printed and turned
 * into fallback values, such as null, 0, false, -1000 or a new object, rather than thrown. The
 * getJson helpers parse through parseJsonObject and then call the opt helpers.
 */
package com.calnotra.commonlib.util;

import android.text.TextUtils;

import com.calnotra.commonlib.gson.DoubleTypeAdapter;
import com.calnotra.commonlib.gson.FloatTypeAdapter;
import com.calnotra.commonlib.gson.IntTypeAdapter;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Shared Jackson mapper, configured once in the static block before any method can use it.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();
    private static final Gson gson;

    static {
        // Lenient reading: an empty string or empty array where an object is expected becomes
        // null, and raw control characters inside strings are accepted. Unknown properties are
        // skipped instead of failing the parse.
        objectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
        objectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT, true);
        objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        //read unknown enum value as null
        objectMapper.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true);

        // Gson gets the custom adapters for int, float and double in both primitive and boxed
        // form; fromGson relies on them for numeric fields.
        gson = new GsonBuilder()
                .registerTypeAdapter(int.class, new IntTypeAdapter())
                .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                .registerTypeAdapter(float.class, new FloatTypeAdapter())
                .registerTypeAdapter(Float.class, new FloatTypeAdapter())
                .registerTypeAdapter(double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(Double.class, new DoubleTypeAdapter()).create();
    }

    /**
     * Builds a generic Jackson type: for example, parametricType(List.class, Foo.class) gives
     * List<Foo>, which fromJsonList passes to readValue.
     */
    public static JavaType parametricType(Class<?> parametricClass, Class<?>... parameterClasses) {
        return objectMapper.getTypeFactory().constructParametricType(parametricClass, parameterClasses);
    }

    /**
     * Empty input or a Jackson failure falls through to objectClass.newInstance(), so callers
     * usually get an empty object instead of null. Null comes back when newInstance throws
     * InstantiationException or IllegalAccessException.
     */
    public static <T> T fromJson(String json, Class<T> objectClass) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return (T) objectMapper.readValue(json, objectClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            return objectClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Although it shares the fromJson prefix, this reads with Gson rather than Jackson, so Gson's
     * numeric adapters apply.
     */
    public static <T> T fromJsonType(String json, Type typeReference) {

        return fromGson(json, typeReference);
    }

    /**
     * Writes with the Jackson mapper and returns null if serialization throws.
     */
    public static String toJson(Object object) {
        try {
            return objectMapper.writeValueAsString(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 0 for empty input, and also for malformed JSON: parseJsonObject then returns null,
     * and the call on it throws. A missing key yields NaN from optDouble, not 0.
     */
    public static double getJsonDouble(String result, String key) {
        if (!TextUtils.isEmpty(result)) {
            try {
                return parseJsonObject(result).optDouble(key);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * Returns null for empty input, malformed JSON, or a key whose value is missing or an empty
     * string.
     */
    public static String getJsonString(String result, String key) {
        String value = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                value = optNonEmptyString(parseJsonObject(result), key);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return value;
    }

    /**
     * optString returns an empty string for a missing key, and both that and an empty value become
     * null. A null obj throws inside the try and also gives null.
     */
    public static String optNonEmptyString(JSONObject obj, String name) {
        String result = null;
        try {
            result = obj.optString(name);
            if (TextUtils.isEmpty(result)) {
                result = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * False for a missing or non-boolean value, and also when obj is null.
     */
    public static boolean optBoolean(JSONObject obj, String name) {
        boolean result = false;
        try {
            result = obj.optBoolean(name);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * optInt gives 0 for a missing key, and -1000 remains only when the call throws, for example
     * when obj is null. So for {"a":5} getJsonInt gives 5 for a, 0 for b, and -1000 when the text
     * is malformed.
     */
    public static int optInt(JSONObject obj, String name) {
        int result = -1000;
        try {
            result = obj.optInt(name);
        } catch (Exception e) {
            result = -1000;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Get boolean value of the a JSON string by name
     *
     * @param result json string
     * @param key    the property name
     * @return boolean
     */
    public static boolean getJsonBoolean(String result, String key) {
        boolean value = false;
        if (!TextUtils.isEmpty(result)) {
            try {
                value = optBoolean(parseJsonObject(result), key);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return value;
    }

    /**
     * Empty input returns -1000 directly, and malformed input reaches the same value through
     * optInt on a null object.
     */
    public static int getJsonInt(String result, String key) {
        int value = -1000;
        if (!TextUtils.isEmpty(result)) {
            try {
                value = optInt(parseJsonObject(result), key);
            } catch (Exception e) {
                e.printStackTrace();
                return -1000;
            }
        }
        return value;
    }


    /**
     * Returns null on malformed JSON after printing the error, so a caller that chains on the
     * result must check for null or catch the exception.
     */
    public static JSONObject parseJsonObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从gson中解析json
     *
     * @param json json
     * @param type 类名type
     * @param <T>  泛型
     * @return 泛型类对象
     */
    public static <T> T fromGson(String json, Type type) {
        T t = null;
        try {
            // The inner catch handles exceptions thrown by Gson, and the outer catch on Throwable
            // also covers Errors. Both paths return null.
            try {
                t = gson.fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug("gson转换错误");
                return null;
            }

            // Gson returns null for an empty string; that case is logged and the null passed on.
            if (t == null) {
                Logger.debug("gson转换错误");
            }
        } catch (Throwable e) {
            Logger.debug("gson转换错误");
            return null;
        }

        return t;
    }

    /**
     * Parses a JSON array into a List of clazz with Jackson, returning null on any failure.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        try {
            JavaType javaType = JsonUtils.parametricType(List.class, clazz);
            return objectMapper.readValue(json, javaType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /* Names the JSON calls also go by. */

    public static String getString(String result, String key) {
        return getJsonString(result, key);
    }

    public static <T> T parseObject(String json, Class<T> objectClass) {
        return fromJson(json, objectClass);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return fromJsonList(json, clazz);
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return fromJsonList(json, clazz);
    }
}
