package com.ww.databaselibrary.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Reads cached JSON back into beans.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The bean of json, or null when json is empty or does not parse as cls. */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
