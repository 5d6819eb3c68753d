package json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JSON helpers for texts the server sends inside a field (e.g. an alarm's info, {"oilVariance":12.5}).
 */
public final class JsonHelper {

    public static final JsonHelper INSTANCE = new JsonHelper();

    private JsonHelper() {
    }

    /**
     * The members of a JSON object text as a map (numbers as Double, objects as maps); an empty or
     * null text gives an empty map. A text that is no JSON object throws.
     */
    public Map<String, Object> parseMap(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new LinkedHashMap<>();
        }
        Map<String, Object> map = new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() {
        }.getType());
        return map != null ? map : new LinkedHashMap<>();
    }
}
