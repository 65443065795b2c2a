/*
 * Starts one in-process API server and points ApiConfig.baseUrl and the upload host and port of
 * BunnyTusUrls at it. It also gives tests a JSON POST helper and a main-looper wait. start() is
 * idempotent, so every test and helper may call it, and only the first call per class loader
 * builds the server; post() relies on that to get the address.
 */
package cc.fujixiang.www;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.upload.bunny.BunnyTusUrls;

import com.chat.base.config.ApiConfig;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.api.ApiServer;
import standin.api.UploadRoutes;

/**
 * The API stand-in server for tests: started in-process once per test sandbox, with
 * ApiConfig.baseUrl pointed at it. Call start() before the app makes its first request.
 */
public final class ApiStandIn {
    private static String baseUrl;

    public static synchronized String start() {
        // The static field and the synchronized method together make the first caller build the
        // server while every later caller gets the same URL back.
        if (baseUrl == null) {
            ApiServer server = new ApiServer();
            baseUrl = server.start();
            ApiConfig.baseUrl = baseUrl;
            // Uploads go to the stand-in's upload host, whose run-time key this run trusts.
            BunnyTusUrls.UPLOAD_HOST = "localhost";
            BunnyTusUrls.UPLOAD_PORT = UploadRoutes.port(server);
            // These are JVM-wide system properties, so they reach every later TLS connection in
            // this process that uses the default trust store.
            System.setProperty("javax.net.ssl.trustStore", UploadRoutes.trustStore());
            System.setProperty("javax.net.ssl.trustStorePassword", UploadRoutes.PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        return baseUrl;
    }

    /** A test's own call to the stand-in (e.g. an admin/ route): POSTs json, returns the reply. */
    public static String post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(start() + path)
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        // A new OkHttpClient is built for each call, and try-with-resources closes the response
        // after its body is read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Runs the main looper until the condition holds: replies reach the app from OkHttp threads. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 seconds plus idling. The condition is checked
        // before each round, and if it never holds the method just returns, leaving the caller's
        // assertions to fail.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ApiStandIn() {
    }
}
