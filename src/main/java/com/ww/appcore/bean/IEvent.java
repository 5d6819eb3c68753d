package com.ww.appcore.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Event posted on the EventBus between screens: an int type that says what happened and a map of
 * values. The typed getters read a value whatever form it was put in (a number or its text);
 * objects and lists that are not of the asked class are converted through Gson.
 */
public class IEvent {
    private static final Gson GSON = new Gson();

    private final int type;
    private final Map<String, Object> data;

    @SuppressWarnings("unchecked")
    public IEvent(int type, Map<String, ?> data) {
        this.type = type;
        this.data = data != null ? (Map<String, Object>) data : new HashMap<String, Object>();
    }

    public int getType() {
        return type;
    }

    /**
     * The values as posted; empty, never null, when the event was posted without a map.
     */
    public Map<String, Object> getData() {
        return data;
    }

    public Map<String, Object> getMap() {
        return data;
    }

    public Object get(String key) {
        return data.get(key);
    }

    /**
     * The value as text, or null when absent. Numbers and other values give their String.valueOf.
     */
    public String getString(String key) {
        Object value = data.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * The value as an int; 0 when absent or not a number.
     */
    public int getInt(String key) {
        Object value = data.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * The value as a long; 0 when absent or not a number.
     */
    public long getLong(String key) {
        Object value = data.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                try {
                    return (long) Double.parseDouble(text);
                } catch (NumberFormatException e2) {
                    return 0L;
                }
            }
        }
        return 0L;
    }

    /**
     * The value as a boolean: a Boolean, or the text "true" (any case); false otherwise.
     */
    public boolean getBoolean(String key) {
        Object value = data.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(String.valueOf(value).trim());
    }

    /**
     * The value as an object of the given class; a value of another class (e.g. a map) is
     * converted through Gson. Null when absent.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        Object value = data.get(key);
        if (value == null) {
            return null;
        }
        if (clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        String json = value instanceof String ? (String) value : GSON.toJson(value);
        return GSON.fromJson(json, clazz);
    }

    /**
     * The value as a list of the given class; items of another class are converted through Gson.
     * An empty list when absent. The returned list may be changed by the caller.
     */
    public <T> List<T> getList(String key, Class<T> clazz) {
        Object value = data.get(key);
        if (value == null) {
            return new ArrayList<>();
        }
        if (value instanceof String) {
            value = GSON.fromJson((String) value, List.class);
        }
        List<T> result = new ArrayList<>();
        if (value instanceof Iterable) {
            for (Object item : (Iterable<?>) value) {
                result.add(toClass(item, clazz));
            }
        } else if (value instanceof Object[]) {
            for (Object item : (Object[]) value) {
                result.add(toClass(item, clazz));
            }
        } else {
            Collections.addAll(result, toClass(value, clazz));
        }
        return result;
    }

    private static <T> T toClass(Object item, Class<T> clazz) {
        if (item == null || clazz.isInstance(item)) {
            return clazz.cast(item);
        }
        return GSON.fromJson(GSON.toJson(item), clazz);
    }

    @Override
    public String toString() {
        return "IEvent{type=" + type + ", data=" + data + '}';
    }
}
