/*
 * Stand-in for the app's API server, the upload routes (see ApiServer), and for the hosts that the
 * uploads go to (the video service's tus endpoint and the signed PUT targets): one HTTPS server on
 * this machine, port(server), with a key made at run time whose certificate trustStore() holds for
 * the run to trust (PKCS12, password PASSWORD). Files are kept in memory.
 *   GET  file/upload?type=&path=  -> {url, path}: url is the multipart sink below, path = type + path
 *   POST file/upload?type=&path=  multipart (parts file, contenttype) -> {path}
 *   POST file/video/direct/create {client_request_no, video_size, cover_size} -> ticket: video_upload
 *        and cover_upload {url, headers{Content-Type, Content-Length}}, status, expires_at
 *   POST file/video/direct/{no}/complete -> {url, cover, status:"completed"} once both PUTs came in
 *   DELETE file/video/direct/{no}
 *   POST file/video/bunny/create {client_request_no, file_name, file_size, ...} -> video {video_id,
 *        upload_url, library_id, authorization_signature, authorization_expire, status:"created"}
 *   GET  file/video/bunny/{id}/status -> the video; once uploaded, each query moves it on:
 *        uploaded -> transcoding -> ready (url, cover)
 * Upload host:
 *   PUT  /direct/{no}/video|cover?token=  needs exactly the signed Content-Type and Content-Length
 *   tus 1.0.0 with the video's authorization headers: POST /tusupload (Upload-Length) creates
 *        /tusupload/{video_id}; HEAD gives Upload-Offset; PATCH, or POST with X-HTTP-Method-Override:
 *        PATCH, appends at Upload-Offset
 * Admin: POST admin/uploads {name} -> {size, sha256, requests, content_type} of a kept file, name =
 *        a chat path (type + path), "direct/{no}/video|cover" or "bunny/{video_id}"
 *        POST admin/uploads/outage {down} -> while down, every route above and the upload host answer
 *        503; {down:false} brings them back
 */
package standin.api;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.tls.HeldCertificate;

public final class UploadRoutes {
    public static final String PASSWORD = "standin";
    private final Map<String, Stored> files = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> tickets = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> videos = new ConcurrentHashMap<>();
    private final HttpsServer https;
    private volatile boolean down;

    private static final class Stored {
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        long length;
        int requests;
        String contentType;
    }

    static void register(ApiServer server) {
        UploadRoutes uploads = server.state(UploadRoutes.class, UploadRoutes::new);
        server.route("GET", "file/upload", uploads.up(uploads::uploadUrl));
        server.route("POST", "file/upload", uploads.up(uploads::receive));
        server.route("POST", "file/video/direct/create", uploads.up(uploads::createTicket));
        server.route("POST", "file/video/direct/{no}/complete", uploads.up(uploads::complete));
        server.route("DELETE", "file/video/direct/{no}", uploads.up(r -> {
            r.requireUid();
            uploads.tickets.remove(r.param("no"));
            uploads.files.keySet().removeIf(name -> name.startsWith("direct/" + r.param("no") + "/"));
            return new JSONObject(Map.of("status", 200));
        }));
        server.route("POST", "file/video/bunny/create", uploads.up(uploads::createVideo));
        server.route("GET", "file/video/bunny/{id}/status", uploads.up(uploads::status));
        server.route("POST", "admin/uploads", r -> uploads.describe(r.json().getString("name")));
        server.route("POST", "admin/uploads/outage", r -> {
            uploads.down = r.json().getBooleanValue("down");
            return new JSONObject(Map.of("down", uploads.down));
        });
    }

    /** The handler, answering 503 instead while the service is down. */
    private ApiServer.Handler up(ApiServer.Handler handler) {
        return r -> {
            if (down) {
                throw new ApiServer.Failure(503, "service unavailable");
            }
            return handler.handle(r);
        };
    }

    public static int port(ApiServer server) {
        return server.state(UploadRoutes.class, UploadRoutes::new).https.getAddress().getPort();
    }

    private UploadRoutes() {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(trustStore())) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        https.createContext("/", this::serveUploadHost);
        https.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "upload-host-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        https.start();
    }

    /** The key store of the upload host (key and certificate for "localhost"), made once a run. */
    public static synchronized String trustStore() {
        String path = System.getProperty("fujixiang.standin.keystore");
        if (path == null) {
            try {
                HeldCertificate held = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
                KeyStore keys = KeyStore.getInstance("PKCS12");
                keys.load(null, null);
                keys.setKeyEntry("localhost", held.keyPair().getPrivate(), PASSWORD.toCharArray(),
                        new Certificate[]{held.certificate()});
                File file = File.createTempFile("standin-tls", ".p12");
                file.deleteOnExit();
                try (OutputStream out = new FileOutputStream(file)) {
                    keys.store(out, PASSWORD.toCharArray());
                }
                path = file.getPath();
                System.setProperty("fujixiang.standin.keystore", path);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return path;
    }

    private String host() {
        return "https://localhost:" + https.getAddress().getPort();
    }

    private static String token() {
        return new BigInteger(128, new SecureRandom()).toString(16);
    }

    private JSONObject uploadUrl(ApiServer.Request r) {
        r.requireUid();
        String type = r.query("type");
        String path = r.query("path");
        if (type == null || path == null || !path.startsWith("/")) {
            throw new ApiServer.Failure(400, "type and path are required");
        }
        JSONObject reply = new JSONObject();
        reply.put("url", "http://" + r.header("Host") + "/file/upload?type=" + type + "&path="
                + URLEncoder.encode(path, StandardCharsets.UTF_8));
        reply.put("path", type + path);
        return reply;
    }

    private JSONObject receive(ApiServer.Request r) {
        r.requireUid();
        String contentType = r.header("Content-Type");
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0 || r.query("type") == null || r.query("path") == null) {
            throw new ApiServer.Failure(400, "a multipart upload to type and path is expected");
        }
        String boundary = contentType.substring(at + 9).replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so the file's bytes come back unchanged.
        String body = new String(r.bytes(), StandardCharsets.ISO_8859_1);
        Stored file = null;
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
            if (name.find() && "file".equals(name.group(1))) {
                Matcher type = Pattern.compile("(?i)content-type: *(\\S+)").matcher(part.substring(0, end));
                file = new Stored();
                file.data.writeBytes(part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                file.contentType = type.find() ? type.group(1) : null;
                file.requests = 1;
            }
        }
        if (file == null) {
            throw new ApiServer.Failure(400, "no file part");
        }
        String path = r.query("type") + r.query("path");
        files.put(path, file);
        return new JSONObject(Map.of("path", path));
    }

    private JSONObject createTicket(ApiServer.Request r) {
        r.requireUid();
        JSONObject body = r.json();
        String no = body.getString("client_request_no");
        if (no == null || body.getLongValue("video_size") <= 0 || body.getLongValue("cover_size") <= 0) {
            throw new ApiServer.Failure(400, "client_request_no, video_size and cover_size are required");
        }
        body.put("token", token());
        JSONObject ticket = new JSONObject();
        ticket.put("client_request_no", no);
        ticket.put("video_upload", target(no, "video", "video/mp4", body.getLongValue("video_size"), body));
        ticket.put("cover_upload", target(no, "cover", "image/jpeg", body.getLongValue("cover_size"), body));
        ticket.put("status", "created");
        ticket.put("expires_at", System.currentTimeMillis() / 1000 + 3600);
        tickets.put(no, body);
        return ticket;
    }

    private JSONObject target(String no, String kind, String type, long size, JSONObject request) {
        JSONObject target = new JSONObject();
        target.put("url", host() + "/direct/" + no + "/" + kind + "?token=" + request.getString("token"));
        target.put("headers", new JSONObject(Map.of("Content-Type", type, "Content-Length", String.valueOf(size))));
        return target;
    }

    private JSONObject complete(ApiServer.Request r) {
        r.requireUid();
        String no = r.param("no");
        if (!tickets.containsKey(no)) {
            throw new ApiServer.Failure(404, "no such upload");
        }
        if (!files.containsKey("direct/" + no + "/video") || !files.containsKey("direct/" + no + "/cover")) {
            throw new ApiServer.Failure(400, "the video and cover are not uploaded yet");
        }
        JSONObject done = new JSONObject();
        done.put("client_request_no", no);
        done.put("url", host() + "/direct/" + no + "/video");
        done.put("cover", host() + "/direct/" + no + "/cover");
        done.put("status", "completed");
        return done;
    }

    private JSONObject createVideo(ApiServer.Request r) {
        r.requireUid();
        if (r.json().getLongValue("file_size") <= 0) {
            throw new ApiServer.Failure(400, "file_size is required");
        }
        JSONObject video = new JSONObject();
        video.put("video_id", UUID.randomUUID().toString());
        video.put("upload_url", host() + "/tusupload");
        video.put("library_id", 1001);
        video.put("authorization_signature", token());
        video.put("authorization_expire", System.currentTimeMillis() / 1000 + 3600);
        video.put("status", "created");
        video.put("encode_progress", 0);
        videos.put(video.getString("video_id"), video);
        return video;
    }

    private JSONObject status(ApiServer.Request r) {
        r.requireUid();
        JSONObject video = videos.get(r.param("id"));
        if (video == null) {
            throw new ApiServer.Failure(404, "no such video");
        }
        synchronized (video) {
            if ("uploaded".equals(video.getString("status"))) {
                video.put("status", "transcoding");
                video.put("encode_progress", 50);
            } else if ("transcoding".equals(video.getString("status"))) {
                video.put("status", "ready");
                video.put("encode_progress", 100);
                video.put("url", host() + "/bunny/" + r.param("id") + "/play.mp4");
                video.put("cover", host() + "/bunny/" + r.param("id") + "/cover.jpg");
            }
            return new JSONObject(new HashMap<>(video));
        }
    }

    private JSONObject describe(String name) {
        Stored file = name == null ? null : files.get(name);
        if (file == null) {
            throw new ApiServer.Failure(404, "no such file");
        }
        synchronized (file) {
            JSONObject reply = new JSONObject();
            reply.put("size", file.data.size());
            reply.put("requests", file.requests);
            reply.put("content_type", file.contentType);
            try {
                reply.put("sha256", String.format("%064x",
                        new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(file.data.toByteArray()))));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return reply;
        }
    }

    private void serveUploadHost(HttpExchange exchange) throws IOException {
        int status;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            status = down ? 503 : handleUploadHost(exchange, body);
        } catch (ApiServer.Failure failure) {
            status = failure.status;
        }
        exchange.getResponseHeaders().set("Tus-Resumable", "1.0.0");
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private int handleUploadHost(HttpExchange exchange, byte[] body) {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Headers headers = exchange.getRequestHeaders();
        if ("PUT".equals(method) && path.startsWith("/direct/")) {
            return put(path.split("/"), exchange.getRequestURI().getQuery(), headers, body);
        }
        // An OPTIONS request gets no discovery reply here: without a known video's headers it
        // fails with 401 instead of the 204 or 200 with a Tus-Version header that tus 1.0.0 gives.
        JSONObject video = authorized(headers);
        if ("POST".equals(method) && "/tusupload".equals(path) && headers.getFirst("X-HTTP-Method-Override") == null) {
            Stored upload = new Stored();
            upload.length = Long.parseLong(headers.getFirst("Upload-Length") == null ? "0" : headers.getFirst("Upload-Length"));
            // A zero Upload-Length is refused here with 400, while tus 1.0.0 allows any
            // non-negative length, so an empty upload can be created against the real protocol but
            // not against this stub.
            if (upload.length <= 0) {
                return 400;
            }
            files.put("bunny/" + video.getString("video_id"), upload);
            exchange.getResponseHeaders().set("Location", "/tusupload/" + video.getString("video_id"));
            return 201;
        }
        Stored upload = path.equals("/tusupload/" + video.getString("video_id"))
                ? files.get("bunny/" + video.getString("video_id")) : null;
        if (upload == null) {
            return 404;
        }
        synchronized (upload) {
            exchange.getResponseHeaders().set("Upload-Length", String.valueOf(upload.length));
            if ("HEAD".equals(method)) {
                exchange.getResponseHeaders().set("Upload-Offset", String.valueOf(upload.data.size()));
                exchange.getResponseHeaders().set("Cache-Control", "no-store");
                return 200;
            }
            if (!"PATCH".equals(method) && !("POST".equals(method) && "PATCH".equals(headers.getFirst("X-HTTP-Method-Override")))) {
                return 405;
            }
            if (!"application/offset+octet-stream".equals(headers.getFirst("Content-Type"))) {
                return 415;
            }
            if (!String.valueOf(upload.data.size()).equals(headers.getFirst("Upload-Offset"))) {
                return 409;
            }
            if (upload.data.size() + body.length > upload.length) {
                return 400;
            }
            upload.data.writeBytes(body);
            upload.requests++;
            exchange.getResponseHeaders().set("Upload-Offset", String.valueOf(upload.data.size()));
            if (upload.data.size() == upload.length) {
                synchronized (video) {
                    video.put("status", "uploaded");
                }
            }
            return 204;
        }
    }

    /** The video whose authorization headers the request carries; 401/403 otherwise. */
    private JSONObject authorized(Headers headers) {
        JSONObject video = videos.get(String.valueOf(headers.getFirst("VideoId")));
        // A missing or different Tus-Resumable version is answered with 401 here, whereas tus
        // 1.0.0 answers an unsupported version with 412 Precondition Failed.
        if (video == null || !"1.0.0".equals(headers.getFirst("Tus-Resumable"))) {
            throw new ApiServer.Failure(401, "unknown video");
        }
        if (!video.getString("library_id").equals(headers.getFirst("LibraryId"))
                || !video.getString("authorization_signature").equals(headers.getFirst("AuthorizationSignature"))
                || !video.getString("authorization_expire").equals(headers.getFirst("AuthorizationExpire"))
                || video.getLongValue("authorization_expire") <= System.currentTimeMillis() / 1000) {
            throw new ApiServer.Failure(403, "bad signature");
        }
        return video;
    }

    private int put(String[] path, String query, Headers headers, byte[] body) {
        JSONObject ticket = path.length == 4 ? tickets.get(path[2]) : null;
        boolean video = path.length == 4 && "video".equals(path[3]);
        if (ticket == null || !video && !"cover".equals(path[3])) {
            return 404;
        }
        long size = ticket.getLongValue(video ? "video_size" : "cover_size");
        String type = video ? "video/mp4" : "image/jpeg";
        if (!("token=" + ticket.getString("token")).equals(query)
                || !type.equals(headers.getFirst("Content-Type"))
                || !String.valueOf(size).equals(headers.getFirst("Content-Length"))
                || body.length != size) {
            return 403;
        }
        Stored file = new Stored();
        file.data.writeBytes(body);
        file.contentType = type;
        file.requests = 1;
        files.put("direct/" + path[2] + "/" + path[3], file);
        return 200;
    }
}
