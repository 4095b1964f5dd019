/*
 * Turns JSON text into objects, typed lists or one top-level value through a single shared Gson.
 * Each method catches any parsing exception and returns a fallback instead. fromJson, parse and
 * parseStrToList log the failure through Logger. getJsonValue returns "" without logging.
 */
package app.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** One shared Gson. Parsing failures give null (or an empty list) instead of throwing. */
public final class GsonUtil {
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            Logger.e("fromJson error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Unlike fromJson there is no empty check, so a null string goes straight to Gson, which
     * returns null for it.
     */
    public static <T> T parse(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            Logger.e("parse error: " + e.getMessage());
            return null;
        }
    }

    /**
     * type must describe a List type. The result is never null, so callers can iterate it without
     * a check.
     */
    public static <T> List<T> parseStrToList(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<T> list = GSON.fromJson(json, type);
            // Gson yields null for input such as the literal null, which becomes an empty list
            // here.
            return list != null ? list : new ArrayList<>();
        } catch (Exception e) {
            Logger.e("parseStrToList error: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /** The value of one top-level key as a string, or "" when the json or the key is missing. */
    public static String getJsonValue(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JsonElement element = JsonParser.parseString(json).getAsJsonObject().get(key);
            if (element == null || element.isJsonNull()) {
                return "";
            }
            // Primitives come back without quotes: {"age":3} gives "3". Objects and arrays come
            // back as JSON text: {"a":[1,2]} gives "[1,2]".
            return element.isJsonPrimitive() ? element.getAsString() : element.toString();
        } catch (Exception e) {
            // A root that is not an object, such as an array, fails in getAsJsonObject and also
            // ends here with "".
            return "";
        }
    }
}
