/*
 * Stand-in for the app's API server (the product's server can't be had): a small HTTP server on
 * this machine that does the work of the endpoints the app calls, with its state in memory.
 *
 * Run it:  main(port), e.g. port 8090, and point ApiConfig.baseUrl (system property
 *          "fujixiang.baseUrl") at http://localhost:8090/. Tests: new ApiServer().start() runs it
 *          in-process on a free port and returns its base URL.
 * Routes:  each area has its own XxxRoutes class whose static register(ApiServer) adds its routes
 *          with route(method, "path/{param}", handler); registerAll() holds one line per area.
 *          A handler returns the reply (fastjson writes it as JSON) or throws Failure(status, msg),
 *          answered as that HTTP status with {"status":..,"msg":..}. State an area shares with
 *          another lives in state(SomeState.class, SomeState::new).
 * Users:   the app's RequestInterceptor sends headers "uid" and "token" from AppConfig; a request's
 *          user is its "uid" header (Request.uid(); requireUid() answers 401 without one). A test
 *          switches users with AppConfig.getInstance().setUser(uid, token).
 * Seeding: a run or test sets data through its own requests to the admin/ routes (no user needed).
 */
package standin.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

public final class ApiServer {
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> states = new ConcurrentHashMap<>();
    private HttpServer server;

    public interface Handler {
        Object handle(Request request);
    }

    /** A refused request: answered with this HTTP status and {"status":status,"msg":msg}. */
    public static final class Failure extends RuntimeException {
        final int status;

        public Failure(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    public static final class Request {
        private final Map<String, String> params;
        private final Map<String, String> query;
        private final HttpExchange exchange;
        private final String body;
        private final byte[] raw;

        Request(HttpExchange exchange, Map<String, String> params, byte[] raw) {
            this.exchange = exchange;
            this.params = params;
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
            this.raw = raw;
            this.body = new String(raw, StandardCharsets.UTF_8);
        }

        /** A {name} segment of the route's pattern. */
        public String param(String name) {
            return params.get(name);
        }

        public String query(String name) {
            return query.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The body as it came (e.g. a multipart upload). */
        public byte[] bytes() {
            return raw;
        }

        /** The body as a JSON object (empty when there is no body); 400 when it is not one. */
        public JSONObject json() {
            try {
                JSONObject object = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
                return object == null ? new JSONObject() : object;
            } catch (RuntimeException e) {
                throw new Failure(400, "invalid JSON body");
            }
        }

        public JSONArray jsonArray() {
            try {
                return body.isEmpty() ? new JSONArray() : JSON.parseArray(body);
            } catch (RuntimeException e) {
                throw new Failure(400, "invalid JSON body");
            }
        }

        /** The requesting user (header "uid"), or "" for none. */
        public String uid() {
            String uid = header("uid");
            return uid == null ? "" : uid.trim();
        }

        public String requireUid() {
            if (uid().isEmpty()) {
                throw new Failure(401, "not signed in");
            }
            return uid();
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.handler = handler;
        }

        /**
         * Segments compare one to one, so a pattern only matches paths with the same number of
         * segments. A {name} segment takes any value: pattern groups/{group_no}/members on path
         * groups/g1/members gives {group_no=g1}. A null result means no match.
         */
        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                if (segments[i].startsWith("{") && segments[i].endsWith("}")) {
                    params.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    public ApiServer() {
        registerAll();
    }

    /** One line per area. */
    private void registerAll() {
        CharityRoutes.register(this);
        RobotRoutes.register(this);
        PushRoutes.register(this);
        WalletRoutes.register(this);
        UploadRoutes.register(this);
        GroupRoutes.register(this);
        RedpacketRoutes.register(this);
    }

    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** State shared by an area's routes (and with other areas), made on first use. */
    @SuppressWarnings("unchecked")
    public <T> T state(Class<T> type, Supplier<T> factory) {
        return (T) states.computeIfAbsent(type, k -> factory.get());
    }

    /** Starts on a free port; returns the base URL, e.g. "http://localhost:40123/". */
    public String start() {
        return start(0);
    }

    public synchronized String start(int port) {
        try {
            // The server binds to the loopback address only. Port 0 lets the system pick a free
            // port, and backlog 0 takes the system default.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "api-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] raw = exchange.getRequestBody().readAllBytes();
            reply = dispatch(exchange, path, raw);
        } catch (Failure failure) {
            status = failure.status;
            JSONObject error = new JSONObject();
            error.put("status", failure.status);
            error.put("msg", failure.getMessage());
            reply = error;
        } catch (RuntimeException e) {
            status = 500;
            reply = new JSONObject(Map.of("status", 500, "msg", String.valueOf(e)));
        }
        byte[] bytes = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(HttpExchange exchange, String path, byte[] raw) {
        String[] segments = split(path);
        // Routes are tried in the order they were registered and the first match wins, so a
        // literal path added after a {param} pattern of the same shape and method is never
        // reached.
        for (Route route : routes) {
            Map<String, String> params = route.match(exchange.getRequestMethod(), segments);
            if (params != null) {
                return route.handler.handle(new Request(exchange, params, raw));
            }
        }
        throw new Failure(404, "no such endpoint: " + exchange.getRequestMethod() + " " + path);
    }

    private static String[] split(String path) {
        // Leading and trailing slashes are dropped and runs of slashes count as one, so "/a//b/"
        // gives [a, b] and "/" gives no segments.
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        ApiServer server = new ApiServer();
        System.out.println("API stand-in serving at " + server.start(port));
        System.out.println("upload host at https://localhost:" + UploadRoutes.port(server) + "/, its certificate in the"
                + " trust store " + UploadRoutes.trustStore() + " (PKCS12, password \"" + UploadRoutes.PASSWORD + "\")");
    }
}
