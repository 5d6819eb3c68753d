package common;

import android.content.Context;
import android.content.SharedPreferences;

import com.ww.track.App;

import java.util.Map;

/**
 * The app's stored settings and login cache, on SharedPreferences. Every reader and writer of the
 * cache (this class and Acache) shares the one file, so a key set under one of them is read by the
 * other. A value is converted to the type asked for, whichever type it was stored with.
 */
public class AppConfig {

    public static final String PREFS_NAME = "app_config";

    private static AppConfig instance;

    private final Context context;
    private final SharedPreferences prefs;

    private AppConfig(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The settings of the running application (a new application instance gets its own). */
    public static synchronized AppConfig getInstance() {
        if (instance == null || instance.context != App.getInstance()) {
            instance = new AppConfig(App.getInstance());
        }
        return instance;
    }

    public static AppConfig get() {
        return getInstance();
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    private Object raw(String key) {
        Map<String, ?> all = prefs.getAll();
        return all.get(key);
    }

    /** The stored text, or "" when the key is missing. */
    public String getString(String key) {
        Object value = raw(key);
        return value == null ? "" : String.valueOf(value);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return raw(key) == null ? defaultValue : getBoolean(key);
    }

    public int getInt(String key, int defaultValue) {
        return raw(key) == null ? defaultValue : getInt(key);
    }

    public boolean getBoolean(String key) {
        Object value = raw(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(String.valueOf(value));
    }

    /** The stored number, or -1 when the key is missing (isLogin = -1 means nobody is logged in). */
    public int getInt(String key) {
        Object value = raw(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? -1 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public long getLong(String key) {
        Object value = raw(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0L : Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** Stores a String, Integer, Long, Float or Boolean as itself, anything else as its text. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
