package com.ww.standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the platform server: one request as a handler sees it (method, path, query, form
 * fields, headers, JSON body) and the login session it belongs to.
 */
public final class Call {

    public final String method;
    /** The path without its leading slash. */
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> form;
    /** Header names in lower case. */
    public final Map<String, String> headers;
    public final String body;

    final StandInServer server;
    final String sessionToken;
    String newSessionToken;
    boolean sessionEnded;
    private JsonElement json;

    Call(StandInServer server, String method, String path, Map<String, String> query, Map<String, String> form,
         Map<String, String> headers, String body, String sessionToken) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.query = Collections.unmodifiableMap(query);
        this.form = Collections.unmodifiableMap(form);
        this.headers = Collections.unmodifiableMap(headers);
        this.body = body;
        this.sessionToken = sessionToken;
    }

    /** The body as JSON (JsonNull when it is none). */
    public JsonElement json() {
        if (json == null) {
            try {
                json = body == null || body.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(body);
            } catch (RuntimeException notJson) {
                json = JsonNull.INSTANCE;
            }
        }
        return json;
    }

    /** The body as a JSON object (empty when it is none). */
    public JsonObject jsonObject() {
        return json().isJsonObject() ? json().getAsJsonObject() : new JsonObject();
    }

    /** A value by name: from the query, else the form, else the JSON body's member, else a header. */
    public String param(String name) {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        if (form.containsKey(name)) {
            return form.get(name);
        }
        JsonObject object = jsonObject();
        if (object.has(name) && !object.get(name).isJsonNull()) {
            JsonElement value = object.get(name);
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
        return headers.get(name.toLowerCase());
    }

    /** A value by name, or def when it is missing or empty. */
    public String param(String name, String def) {
        String value = param(name);
        return value == null || value.isEmpty() ? def : value;
    }

    /** The user name of the login session, or null when there is none (or it expired). */
    public String user() {
        return server.sessionUser(sessionToken);
    }

    /** The session's user; without a live session the call is refused with code 4011. */
    public String requireUser() {
        String user = user();
        if (user == null) {
            throw new Refused(Envelope.fail(4011, "Your login has expired, please log in again"));
        }
        return user;
    }

    /** Starts a login session for user; the reply sets its cookie. */
    public void startSession(String user) {
        newSessionToken = server.newSession(user);
    }

    /** Ends the request's login session. */
    public void endSession() {
        server.endSession(sessionToken);
        sessionEnded = true;
    }

    /** The data of an area (for areas that read each other's, e.g. the accounts). */
    public JsonObject data(String area) {
        return server.data(area);
    }

    /** Stops the handler and answers with reply (an envelope). */
    public static final class Refused extends RuntimeException {
        final Object reply;

        public Refused(Object reply) {
            super(String.valueOf(reply));
            this.reply = reply;
        }
    }
}
