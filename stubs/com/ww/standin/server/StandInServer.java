package com.ww.standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Stand-in for the platform server (the server that commands the tracking devices), for tests and
 * the start command. It binds 127.0.0.1 on a free port and answers the app's paths from the data files
 * it ships (data/&lt;area&gt;.json), keeping what the app posts in memory, in the app's envelopes. It
 * logs every request (method, path, query, body) to a list a test can read and to stdout.
 *
 * Areas of paths are the {@link Routes} classes of this package, found by name (*Routes). The login
 * session is a cookie (JSESSIONID) set at login.
 */
public final class StandInServer {

    public static final String SESSION_COOKIE = "JSESSIONID";

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Router router = new Router();
    private final Map<String, JsonObject> data = new LinkedHashMap<>();
    private final List<Logged> log = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, Reply> nextReplies = new ConcurrentHashMap<>();
    private final List<String> areas = new ArrayList<>();
    private volatile long sessionLifetimeMillis = 24L * 60 * 60 * 1000;
    private volatile boolean quiet;

    private StandInServer() throws IOException {
        for (Routes routes : findAreas()) {
            JsonObject areaData = loadData(routes.area());
            data.put(routes.area(), areaData);
            routes.register(router, areaData);
            areas.add(routes.area());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1 and a free port. */
    public static StandInServer start() {
        try {
            return new StandInServer();
        } catch (IOException e) {
            throw new IllegalStateException("the stand-in server could not start", e);
        }
    }

    /** Its base URL, e.g. http://127.0.0.1:41234/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The areas it answers for. */
    public List<String> areas() {
        return Collections.unmodifiableList(areas);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** No request lines on stdout. */
    public StandInServer quiet() {
        quiet = true;
        return this;
    }

    /** Every request so far, oldest first. */
    public List<Logged> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The requests to a path ("login", "rest/auth/logout"), oldest first. */
    public List<Logged> requests(String path) {
        String p = Router.strip(path);
        List<Logged> out = new ArrayList<>();
        for (Logged logged : requests()) {
            if (logged.path.equals(p)) {
                out.add(logged);
            }
        }
        return out;
    }

    /** The live data of an area (what the app posted shows in it). */
    public JsonObject data(String area) {
        JsonObject areaData = data.get(area);
        if (areaData == null) {
            throw new IllegalArgumentException("no area " + area);
        }
        return areaData;
    }

    /** The next request to path gets this status and body instead of its answer (e.g. 500, 401). */
    public void answerNext(String path, int status, String body) {
        nextReplies.put(Router.strip(path), new Reply(status, body));
    }

    /** How long a login session lives (0: it expires at once, so the next call finds it expired). */
    public void setSessionLifetime(long millis) {
        sessionLifetimeMillis = millis;
    }

    /** Ends every login session, as when the server drops them (the next call finds them expired). */
    public void expireSessions() {
        sessions.clear();
    }

    String newSession(String user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(user, System.currentTimeMillis() + sessionLifetimeMillis));
        return token;
    }

    String sessionUser(String token) {
        if (token == null) {
            return null;
        }
        Session session = sessions.get(token);
        if (session == null || session.expiresAt <= System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return session.user;
    }

    void endSession(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = Router.strip(exchange.getRequestURI().getRawPath());
            String rawQuery = exchange.getRequestURI().getRawQuery();
            String body = readAll(exchange.getRequestBody());
            Logged logged = new Logged(method, path, rawQuery == null ? "" : rawQuery, body);
            log.add(logged);
            if (!quiet) {
                System.out.println("[stand-in] " + logged);
            }

            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
            }
            String contentType = headers.getOrDefault("content-type", "");
            Map<String, String> form = contentType.startsWith("application/x-www-form-urlencoded")
                    ? decodePairs(body) : new LinkedHashMap<>();
            Call call = new Call(this, method, path, decodePairs(rawQuery), form, headers, body,
                    cookie(headers.get("cookie"), SESSION_COOKIE));

            Reply forced = nextReplies.remove(path);
            if (forced != null) {
                send(exchange, forced.status, String.valueOf(forced.body), forced.headers);
                return;
            }
            Handler handler = router.find(method, path);
            if (handler == null) {
                send(exchange, 404, Envelope.fail(404, "The stand-in server has no path " + method + " /" + path).toString(),
                        Collections.emptyMap());
                return;
            }
            Object result;
            try {
                synchronized (this) {
                    result = handler.handle(call);
                }
            } catch (Call.Refused refused) {
                result = refused.reply;
            }
            Reply reply = result instanceof Reply ? (Reply) result : new Reply(200, result);
            Map<String, String> replyHeaders = new LinkedHashMap<>(reply.headers);
            if (call.newSessionToken != null) {
                replyHeaders.put("Set-Cookie", SESSION_COOKIE + "=" + call.newSessionToken + "; Path=/; HttpOnly");
            } else if (call.sessionEnded) {
                replyHeaders.put("Set-Cookie", SESSION_COOKIE + "=; Path=/; Max-Age=0");
            }
            Object replyBody = reply.body;
            String text = replyBody instanceof String ? (String) replyBody : GSON.toJson(Envelope.tree(replyBody));
            send(exchange, reply.status, text, replyHeaders);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, Envelope.fail(500, "stand-in server error: " + e).toString(), Collections.emptyMap());
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String text, Map<String, String> headers) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        for (Map.Entry<String, String> h : headers.entrySet()) {
            exchange.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    /** a=1&b=2 decoded (as a servlet would, '+' is a space). */
    static Map<String, String> decodePairs(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                out.put(key, value);
            } catch (IOException | IllegalArgumentException badPair) {
                out.put(pair, "");
            }
        }
        return out;
    }

    private static String cookie(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.startsWith(name + "=")) {
                return p.substring(name.length() + 1);
            }
        }
        return null;
    }

    // ---- areas and their data ----

    private static List<Routes> findAreas() {
        String pkg = StandInServer.class.getName().substring(0, StandInServer.class.getName().lastIndexOf('.'));
        List<String> names = new ArrayList<>();
        try {
            URL self = StandInServer.class.getResource("StandInServer.class");
            if (self != null && "file".equals(self.getProtocol())) {
                File dir = new File(self.toURI()).getParentFile();
                String[] files = dir.list();
                if (files != null) {
                    for (String file : files) {
                        if (file.endsWith("Routes.class") && !file.contains("$")) {
                            names.add(file.substring(0, file.length() - ".class".length()));
                        }
                    }
                }
            } else if (self != null && "jar".equals(self.getProtocol())) {
                String prefix = pkg.replace('.', '/') + "/";
                try (JarFile jar = ((JarURLConnection) self.openConnection()).getJarFile()) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String entry = entries.nextElement().getName();
                        String rest = entry.startsWith(prefix) ? entry.substring(prefix.length()) : "";
                        if (rest.endsWith("Routes.class") && !rest.contains("/") && !rest.contains("$")) {
                            names.add(rest.substring(0, rest.length() - ".class".length()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("the stand-in server could not list its areas", e);
        }
        Collections.sort(names);
        List<Routes> out = new ArrayList<>();
        for (String name : names) {
            try {
                Class<?> cls = Class.forName(pkg + "." + name, true, StandInServer.class.getClassLoader());
                if (Routes.class.isAssignableFrom(cls) && !cls.isInterface()) {
                    out.add((Routes) cls.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("area " + name + " could not be made", e);
            }
        }
        return out;
    }

    /**
     * The area's data file data/&lt;area&gt;.json: from the directory named by the system property
     * standin.data, else the class path, else the source tree (stubs/...) below the working
     * directory. An area without a file starts with {}.
     */
    static JsonObject loadData(String area) throws IOException {
        String file = area + ".json";
        String dir = System.getProperty("standin.data");
        if (dir != null && new File(dir, file).isFile()) {
            return parse(new String(Files.readAllBytes(new File(dir, file).toPath()), StandardCharsets.UTF_8));
        }
        try (InputStream in = StandInServer.class.getResourceAsStream("data/" + file)) {
            if (in != null) {
                return parse(readAll(in));
            }
        }
        String pkg = StandInServer.class.getName().substring(0, StandInServer.class.getName().lastIndexOf('.'));
        File source = new File("stubs/" + pkg.replace('.', '/') + "/data/" + file);
        if (source.isFile()) {
            return parse(new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8));
        }
        return new JsonObject();
    }

    private static JsonObject parse(String text) {
        JsonElement element = JsonParser.parseString(text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** One request as the server saw it. */
    public static final class Logged {
        public final String method;
        /** Without the leading slash. */
        public final String path;
        public final String query;
        public final String body;

        Logged(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        /** A query or form field of the request. */
        public String param(String name) {
            String value = decodePairs(query).get(name);
            return value != null ? value : decodePairs(body).get(name);
        }

        @Override
        public String toString() {
            return method + " /" + path + (query.isEmpty() ? "" : "?" + query) + (body.isEmpty() ? "" : "  " + body);
        }
    }

    private static final class Session {
        final String user;
        final long expiresAt;

        Session(String user, long expiresAt) {
            this.user = user;
            this.expiresAt = expiresAt;
        }
    }
}
