package com.ww.standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the platform server: the table of paths. A path is written without its leading slash
 * ("login", "rest/auth/logout"); GET and POST answer separately, ANY answers both.
 */
public final class Router {

    private final Map<String, Handler> routes = new LinkedHashMap<>();

    public void get(String path, Handler handler) {
        add("GET", path, handler);
    }

    public void post(String path, Handler handler) {
        add("POST", path, handler);
    }

    public void any(String path, Handler handler) {
        add("ANY", path, handler);
    }

    private void add(String method, String path, Handler handler) {
        String key = method + " " + strip(path);
        if (routes.containsKey(key)) {
            throw new IllegalStateException("two areas answer " + key);
        }
        routes.put(key, handler);
    }

    /** The handler of the method and path, or null. */
    Handler find(String method, String path) {
        Handler handler = routes.get(method + " " + strip(path));
        return handler != null ? handler : routes.get("ANY " + strip(path));
    }

    static String strip(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}
