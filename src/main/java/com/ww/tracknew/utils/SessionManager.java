package com.ww.tracknew.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The login session with the server: the cookies the server sets (at login) kept in memory and sent
 * back on every later call. Logging out clears it.
 */
public final class SessionManager implements CookieJar {

    public static final SessionManager instance = new SessionManager();

    /** Cookies by name, domain and path, so a newer cookie replaces the older one. */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    private SessionManager() {
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        for (Cookie cookie : list) {
            String key = cookie.name() + "@" + cookie.domain() + cookie.path();
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                cookies.remove(key);
            } else {
                cookies.put(key, cookie);
            }
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        long now = System.currentTimeMillis();
        Iterator<Cookie> it = cookies.values().iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    /** True while the server has given a session cookie that has not expired. */
    public synchronized boolean hasSession() {
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies.values()) {
            if (cookie.expiresAt() >= now) {
                return true;
            }
        }
        return false;
    }

    /** Forgets the session (logout). */
    public synchronized void clear() {
        cookies.clear();
    }
}
