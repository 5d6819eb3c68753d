package com.ww.standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the platform server: a reply with its own HTTP status and headers.
 */
public final class Reply {

    final int status;
    final Object body;
    final Map<String, String> headers = new LinkedHashMap<>();

    public Reply(int status, Object body) {
        this.status = status;
        this.body = body;
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
