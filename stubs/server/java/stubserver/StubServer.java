// Stands in for the app's server (EnvConfig.webHost): its HTTP API and quote websocket, served on 127.0.0.1.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Start with {@link #start()} before anything loads EnvConfig: it sets the system property
 * {@value #PROPERTY} to the base URL, which EnvConfig.webHost then takes. Standalone:
 * {@code java ... stubserver.StubServer [port]}.
 */
public final class StubServer {
    public static final String PROPERTY = "westmoney.host";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(com.google.gson.ToNumberPolicy.LONG_OR_DOUBLE).create();

    enum Env { E, W, R, P, T }

    interface Handler {
        Object on(Ctx c) throws Exception;
    }

    /** A business error: code and message in the route's envelope; httpStatus other than 200 for forced logout. */
    static final class Fail extends RuntimeException {
        final int code;
        final int httpStatus;
        Object data;

        Fail(int code, String msg) {
            this(code, msg, 200);
        }

        Fail(int code, String msg, int httpStatus) {
            super(msg);
            this.code = code;
            this.httpStatus = httpStatus;
        }

        Fail with(Object content) {
            data = content;
            return this;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Env env;
        final Handler handler;

        Route(String method, Pattern pattern, Env env, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.env = env;
            this.handler = handler;
        }
    }

    private static final List<Route> routes = new ArrayList<>();
    private static MockWebServer server;
    private static String baseUrl;
    static Store store;

    private StubServer() {
    }

    /** Starts once (port from -Dwestmoney.port, else a free one) and returns the base URL. */
    public static String start() {
        return start(Integer.getInteger("westmoney.port", 0));
    }

    public static synchronized String start(int port) {
        if (server != null) {
            return baseUrl;
        }
        try {
            store = Store.load(System.getProperty("westmoney.seed", "stubs/server/data/seed.json"));
            routes.clear();
            AccountRoutes.register();
            MeRoutes.register();
            // before ContentRoutes: /api/articles/drafts would otherwise match /api/articles/{0}
            FeedsRoutes.register();
            ExploreRoutes.register();
            ContentRoutes.register();
            MarketRoutes.register();
            LoginRoutes.register();
            TradeRoutes.register();
            GameRoutes.register();
            VideoRoutes.register();
            ContentRoutes.landingPages();
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return handle(request);
                }
            });
            server.start(InetAddress.getByName("127.0.0.1"), port);
        } catch (IOException e) {
            server = null;
            throw new UncheckedIOException(e);
        }
        baseUrl = "http://127.0.0.1:" + server.getPort();
        System.setProperty(PROPERTY, baseUrl);
        log("listening on " + baseUrl + " (" + routes.size() + " routes)");
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        try {
            server.shutdown();
        } catch (IOException e) {
            log("shutdown: " + e);
        }
        QuoteSocket.stopAll();
        server = null;
        System.clearProperty(PROPERTY);
    }

    /** The last verification code the server sent to an account (mobile or e-mail), or null. */
    public static String code(String account) {
        synchronized (store) {
            return store.lastCode(account);
        }
    }

    /** A seeded settings block (e.g. "update": the version offered), for tests that change it. */
    public static Map<String, Object> config(String name) {
        synchronized (store) {
            return store.cfg(name);
        }
    }

    /** The tracking events received so far, each as its JSON text. */
    public static List<String> events() {
        synchronized (store) {
            return new ArrayList<>(store.events);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Thread.currentThread().join();
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    static void route(String method, String template, Env env, Handler handler) {
        String regex = Pattern.quote(template).replaceAll("\\{[0-9a-z]+\\}", "\\\\E([^/]+)\\\\Q")
                .replace("*", "\\E(.*)\\Q");
        routes.add(new Route(method, Pattern.compile(regex), env, handler));
    }

    private static MockResponse handle(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (path.equals(Paths.QUOTE_WS) || path.equals(Paths.QUOTE_WS.substring(0, Paths.QUOTE_WS.length() - 1))) {
            return new MockResponse().withWebSocketUpgrade(new QuoteSocket(store));
        }
        if (path.equals(Paths.T_STREAM)) {
            return TradeRoutes.stream(request);
        }
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!route.method.equals(request.getMethod()) || !m.matches()) {
                continue;
            }
            try {
                Object out;
                synchronized (store) {
                    out = route.handler.on(new Ctx(request, m));
                }
                return reply(route.env, out);
            } catch (Fail f) {
                return failure(route.env, f);
            } catch (Exception e) {
                e.printStackTrace();
                return failure(route.env, new Fail(500, "server error"));
            }
        }
        log("no route: " + request.getMethod() + " " + path);
        return failure(Env.E, new Fail(404, "no such path " + path, 404));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static MockResponse json(int status, Object body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(body));
    }

    private static MockResponse reply(Env env, Object data) {
        if (data instanceof MockResponse) {
            return (MockResponse) data;
        }
        long now = System.currentTimeMillis();
        switch (env) {
            case T:
                return new MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8")
                        .setBody(data == null ? "" : data.toString());
            case W:
                return data instanceof String ? new MockResponse().setBody((String) data) : json(200, data);
            case R:
                return json(200, m("ret", 0, "datas", data, "msg", "success"));
            case P:
                // Some callers read the payload from "message": it carries the data's JSON text.
                boolean object = data instanceof Map || data instanceof List;
                return json(200, m("code", "0", "message", object ? GSON.toJson(data) : "success", "data", data));
            default:
                return json(200, m("code", 0, "message", "success", "data", data, "timestamp", now));
        }
    }

    private static MockResponse failure(Env env, Fail f) {
        Object body;
        if (env == Env.R) {
            body = m("ret", f.code, "msg", f.getMessage());
        } else if (env == Env.P) {
            body = m("code", String.valueOf(f.code), "message", f.getMessage(), "data", f.data);
        } else {
            body = m("code", f.code, "message", f.getMessage(), "data", f.data, "timestamp", System.currentTimeMillis());
        }
        return json(f.httpStatus, body);
    }

    /** One request: its parameters (query, form, JSON object, path slots) and its caller. */
    static final class Ctx {
        final RecordedRequest req;
        final Matcher path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        JsonElement json;

        Ctx(RecordedRequest req, Matcher path) throws IOException {
            this.req = req;
            this.path = path;
            HttpUrl url = req.getRequestUrl();
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
            String type = String.valueOf(req.getHeader("Content-Type"));
            Buffer body = req.getBody();
            if (type.startsWith("multipart/")) {
                String boundary = type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
                try (MultipartReader reader = new MultipartReader(body, boundary)) {
                    MultipartReader.Part part;
                    while ((part = reader.nextPart()) != null) {
                        String disposition = String.valueOf(part.headers().get("Content-Disposition"));
                        String name = disposition.replaceFirst(".*?;\\s*name=\"([^\"]*)\".*", "$1");
                        byte[] bytes = part.body().readByteArray();
                        if (disposition.contains("filename=")) {
                            files.put(name + "#" + files.size(), bytes);
                        } else {
                            params.put(name, new String(bytes, StandardCharsets.UTF_8));
                        }
                    }
                }
                return;
            }
            String text = body.readUtf8();
            if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
                if (!text.trim().isEmpty()) {
                    json = JsonParser.parseString(text);
                    if (json.isJsonObject()) {
                        json.getAsJsonObject().entrySet().forEach(e -> {
                            if (e.getValue().isJsonPrimitive()) {
                                params.put(e.getKey(), e.getValue().getAsString());
                            }
                        });
                    }
                }
            } else if (!text.isEmpty()) {
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        /** Path slot i (1-based), decoded. */
        String slot(int i) {
            return decode(path.group(i));
        }

        String p(String name) {
            return params.get(name);
        }

        String p(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name, String.valueOf(def)));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String need(String name) {
            String v = p(name);
            if (v == null || v.isEmpty()) {
                throw new Fail(400, name + " is required");
            }
            return v;
        }

        /** Strings of a JSON array body, or of a JSON array field of an object body. */
        List<String> list(String field) {
            List<String> out = new ArrayList<>();
            JsonElement e = json;
            if (e != null && field != null && e.isJsonObject()) {
                e = e.getAsJsonObject().get(field);
            }
            if (e != null && e.isJsonArray()) {
                e.getAsJsonArray().forEach(x -> out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString()));
            }
            return out;
        }

        String header(String name) {
            return req.getHeader(name);
        }

        /** A link of the data as the app reads it: a host-relative path as a full address on this server (EnvConfig.h5Host); others as they are. */
        String link(Object link) {
            return link instanceof String && ((String) link).startsWith("/") ? baseUrl + link : (String) link;
        }

        /** Copies of the items with the link under key as {@link #link} gives it. */
        List<Map<String, Object>> links(List<Map<String, Object>> items, String key) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> item : items) {
                Map<String, Object> copy = new LinkedHashMap<>(item);
                copy.put(key, link(item.get(key)));
                out.add(copy);
            }
            return out;
        }

        /** The caller's token session, or null when no valid token came. */
        Map<String, Object> viewer() {
            Map<String, Object> u = store.userByToken(header("Authorization"));
            if (u != null && header("deviceId") != null) {
                store.devices.put(header("deviceId"), (String) u.get("userId"));
            }
            return u;
        }

        /** The logged-in caller, or code 401 (the client then drops its cached user); a token the server does not hold gets HTTP 401. */
        Map<String, Object> user() {
            Map<String, Object> u = viewer();
            if (u == null) {
                String token = String.valueOf(header("Authorization")).replaceFirst("^(?i)(null|bearer\\s*)", "").trim();
                throw new Fail(401, "login required", token.isEmpty() ? 200 : 401);
            }
            return u;
        }

        /** Who the caller is for per-device state (user id, else device id). */
        String who() {
            Map<String, Object> u = viewer();
            return u != null ? (String) u.get("userId") : "device:" + header("deviceId");
        }
    }
}
