/*
 * Decides the Referer header for outgoing requests by host: HTTPS requests on port 443 to the CDN
 * host or its subdomains get a fixed Referer. Elsewhere only that exact value is stripped, and
 * other Referers are left alone. addReferer serves OkHttp interceptors; refererHeadersFor and
 * isCdnUrl apply the same test to URL strings.
 */
package app.network;

import java.util.Collections;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 为 b-cdn.net 的 HTTPS 请求补充 Referer 请求头。
 */
public abstract class RefererHeaders {

    /**
     * 网络层统一入口：为命中 b-cdn 的请求补 Referer。
     */
    public static Request addReferer(Request request) {
        Request.Builder builder = request.newBuilder();
        // header replaces any existing Referer rather than adding a second one.
        if (isCdnHttps(request.url())) {
            builder.header("Referer", "https://www.referer.example/");
        } else if ("https://www.referer.example/".equals(request.header("Referer"))) {
            // 不误污染跳转后的其他域名
            builder.removeHeader("Referer");
        }
        return builder.build();
    }

    /**
     * 返回指定 URL 所需的 Referer 请求头；非 b-cdn 的 URL 返回空 Map。
     */
    public static Map refererHeadersFor(String url) {
        // Null or unparsable URLs fail isCdnUrl and also get the empty map.
        if (!isCdnUrl(url)) return java.util.Collections.emptyMap();
        return java.util.Collections.singletonMap("Referer", "https://www.referer.example/");
    }

    /**
     * The port must be exactly 443, so an explicit https URL on port 8443 to a CDN host gets no
     * Referer.
     */
    private static boolean isCdnHttps(HttpUrl url) {
        return "https".equals(url.scheme())
                && url.port() == 443
                && isCdnHost(url.host());
    }

    private static boolean isCdnHost(String host) {
        // The leading dot in the suffix check means "img.b-cdn.net" matches but "xb-cdn.net" does
        // not.
        return "b-cdn.net".equals(host) || host.endsWith(".b-cdn.net");
    }

    public static boolean isCdnUrl(String url) {
        HttpUrl u = url == null ? null : HttpUrl.parse(url);
        return u != null && isCdnHttps(u);
    }
}
