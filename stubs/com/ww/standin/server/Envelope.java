package com.ww.standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the platform server: the app's reply envelope. Every reply carries the status twice,
 * at the top ({"code","result"}) and in resultBean ({"code","result"}), because the app's screens
 * read one or the other; code 0 is success.
 */
public final class Envelope {

    private static final Gson GSON = new Gson();

    private Envelope() {
    }

    /** Success with no data. */
    public static JsonObject ok() {
        return status(0, "success");
    }

    /** Success with the message text in result. */
    public static JsonObject okMessage(String message) {
        return status(0, message);
    }

    /**
     * Success with data in "data" (BaseBean&lt;T&gt;). BaseBean's top-level result has the type of its
     * data, so it is left out here (a message text there would not parse as a T); the message is in
     * resultBean.
     */
    public static JsonObject data(Object data) {
        JsonObject reply = ok();
        reply.remove("result");
        reply.add("data", GSON.toJsonTree(data));
        return reply;
    }

    /** Success whose fields (a bean) sit at the top level beside the status. */
    public static JsonObject fields(Object bean) {
        JsonObject reply = GSON.toJsonTree(bean).getAsJsonObject().deepCopy();
        JsonObject status = ok();
        for (String key : status.keySet()) {
            if (!reply.has(key)) {
                reply.add(key, status.get(key));
            }
        }
        return reply;
    }

    /** A refusal: code (not 0) and the server's message. */
    public static JsonObject fail(int code, String message) {
        return status(code, message);
    }

    /** A refusal of a call answered with BaseBean&lt;T&gt; of a T that is no text: the message only in resultBean. */
    public static JsonObject failData(int code, String message) {
        JsonObject reply = status(code, message);
        reply.remove("result");
        return reply;
    }

    private static JsonObject status(int code, String message) {
        JsonObject bean = new JsonObject();
        bean.addProperty("code", code);
        bean.addProperty("result", message);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("result", message);
        reply.add("resultBean", bean);
        return reply;
    }

    static JsonElement tree(Object o) {
        return o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o);
    }
}
