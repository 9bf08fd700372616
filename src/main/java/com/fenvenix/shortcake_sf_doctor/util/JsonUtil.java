/*
 * Converts between JSON text and Java objects through one shared Gson instance, rethrowing Gson
 * parse errors as org.json JSONException so callers handle only one kind of error.
 */
package com.fenvenix.shortcake_sf_doctor.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * JSON与对象的转换
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) throws JSONException {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /** The text as a JSON object; null when it is not one, e.g. an error page. */
    public static JsonObject toJsonObject(String json) {
        try {
            // JsonParser failures, and getAsJsonObject on an array or a primitive, both throw
            // unchecked exceptions, and all of them map to null.
            return new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] fromJsonArray(JSONArray array, Class<T> clazz) throws JSONException {
        // Array.newInstance with length 0 only supplies the array class, e.g. User[].class, so
        // Gson parses the whole JSON array into that type.
        return (T[]) fromJson(array.toString(), Array.newInstance(clazz, 0).getClass());
    }

    public static <T> T[] parseArray(JSONArray array, Class<T> clazz) throws JSONException {
        return fromJsonArray(array, clazz);
    }

    /** Sets each field of the bean named by a key of the map; keys with no such field are skipped. */
    public static void populateFromMap(Object bean, Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                // getDeclaredField sees only the fields declared on the bean's own class, so
                // inherited fields are skipped in the same way as unknown keys.
                Field field = bean.getClass().getDeclaredField(entry.getKey());
                field.setAccessible(true);
                // The string is first written as a JSON string literal and then read back as the
                // field's type, so "12" sets an int field to 12.
                field.set(bean, GSON.fromJson(GSON.toJson(entry.getValue()), field.getGenericType()));
            } catch (NoSuchFieldException e) {
                // not a field of this bean
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static String toJson(Object bean) {
        return GSON.toJson(bean);
    }
}
