/*
 * Tests that the HTTP data source factory returned by ExoSourceManager's intercept listener adds a
 * Referer for the b-cdn.net host and not for another host. A single MockWebServer plays both the
 * tunnelling proxy and the HTTPS origin: a ProxySelector sends https URIs to it, it answers the
 * CONNECT, and then it serves the GET over TLS with a certificate naming both hosts. The JVM
 * trust-store properties point at a temporary PKCS12 file that holds that certificate. tearDown
 * puts back the selector and properties captured at construction and stops the server.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import tv.danmaku.ijk.media.exo2.ExoSourceManager;

/**
 * The player's HTTP source, as the app's start registers it, sends the CDN Referer. The hosts
 * are reached through a tunnelling proxy on this machine whose certificate the JVM is told to trust.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerHttpConfigTest {
    /**
     * Captured when the test instance is built, before the test changes anything; the two
     * properties are null when they were unset.
     */
    private final ProxySelector defaultSelector = ProxySelector.getDefault();
    private final MockWebServer server = new MockWebServer();
    private final String trustStore = System.getProperty("javax.net.ssl.trustStore");
    private final String trustStorePassword = System.getProperty("javax.net.ssl.trustStorePassword");

    @After
    public void tearDown() throws IOException {
        ProxySelector.setDefault(defaultSelector);
        restore("javax.net.ssl.trustStore", trustStore);
        restore("javax.net.ssl.trustStorePassword", trustStorePassword);
        server.shutdown();
    }

    /**
     * Unset keys are cleared rather than set, because System.setProperty throws
     * NullPointerException on a null value.
     */
    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    @Test
    public void cdnRequestCarriesRefererAndOthersDoNot() throws Exception {
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("video.b-cdn.net").addSubjectAlternativeName("video.example.org").build();
        // The true flag makes the server expect a CONNECT before it switches the connection to
        // TLS, which matches the proxy route below.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        // Port 0 lets the system pick a free loopback port; getPort() later supplies it to the
        // proxy selector.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        // load(null, null) initialises an empty store so that the server certificate can be added
        // as the only trusted entry.
        trust.load(null, null);
        trust.setCertificateEntry("server", certificate.certificate());
        File store = File.createTempFile("trust", ".p12");
        try (FileOutputStream out = new FileOutputStream(store)) {
            trust.store(out, "secret".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only the player's https requests; the proxy's own socket connects directly.
                return Collections.singletonList("https".equals(uri.getScheme())
                        ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.getPort())) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });

        // Both hosts resolve through the same proxy and certificate, so the only difference
        // between the two requests is the host name.
        assertEquals("https://www.referer.example/", fetch("https://video.b-cdn.net/a.mp4").getHeader("Referer"));
        assertNull(fetch("https://video.example.org/a.mp4").getHeader("Referer"));
    }

    /**
     * Opens and closes one data source for the URL. It returns the tunnelled request after
     * checking that the CONNECT came first and that the factory's user agent was sent.
     */
    private RecordedRequest fetch(String url) throws Exception {
        // The order of the queue matters: the first response answers the CONNECT and then upgrades
        // the socket to TLS, and the second serves the GET inside the tunnel.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END));
        server.enqueue(new MockResponse().setBody("video"));
        DataSource source = ExoSourceManager.getExoMediaSourceInterceptListener()
                .getHttpDataSourceFactory("test-agent", null, 5000, 5000, null, false).createDataSource();
        source.open(new DataSpec(Uri.parse(url)));
        source.close();
        // takeRequest returns requests in arrival order, so the CONNECT must come off the queue
        // before the real request.
        assertEquals("CONNECT", server.takeRequest().getMethod());
        RecordedRequest request = server.takeRequest();
        assertEquals("test-agent", request.getHeader("User-Agent"));
        return request;
    }
}
