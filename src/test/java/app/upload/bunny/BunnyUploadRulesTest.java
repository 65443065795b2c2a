/*
 * Tests the pure rules beneath the tus upload route. BunnyTusUrls accepts only https URLs to the
 * upload host, and parseTusUrl raises IllegalArgumentException for anything else. UpstreamResolver
 * turns an UploadInfo into a capped pool of public address literals, and only when the entry names
 * the URL's host and has not expired at the given time; it then hands the addresses out in
 * rotation. RetryPolicy turns an attempt number into a capped, doubling delay.
 */
package app.upload.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.video.bunny.UploadInfo;

import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The rules under the tus route: upload URLs, the upstream address pool, retry delays. */
public class BunnyUploadRulesTest {
    private static final String TUS = "https://video.bunnycdn.com/tusupload";

    @Test
    public void onlyHttpsToTheUploadHostOnItsPortWithoutUserInfoOrFragmentIsBunny() throws Exception {
        assertTrue(BunnyTusUrls.isBunnyTusUrl(new URL(TUS)));
        // The host is matched case-insensitively, an explicit :443 equals the default port, and
        // any path is allowed.
        assertTrue(BunnyTusUrls.isBunnyTusUrl(new URL("https://VIDEO.bunnycdn.com:443/tusupload/x")));
        // Rejected in turn: plain http, a non-default port, a host that only begins with the
        // upload host, user info, and a fragment.
        for (String url : new String[]{"http://video.bunnycdn.com/tusupload", "https://video.bunnycdn.com:8443/t",
                "https://video.bunnycdn.com.evil.example/t", "https://u@video.bunnycdn.com/t", "https://video.bunnycdn.com/t#f"}) {
            assertFalse(url, BunnyTusUrls.isBunnyTusUrl(new URL(url)));
        }
        // A valid text parses to the same URL; unparseable text and a non-Bunny host both raise
        // IllegalArgumentException.
        assertEquals(new URL(TUS), BunnyTusUrls.parseTusUrl(TUS));
        for (String text : new String[]{"not a url", "https://example.org/tusupload"}) {
            try {
                BunnyTusUrls.parseTusUrl(text);
                throw new AssertionError(text);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    private static UploadInfo info(String host, long expiresAt, List<String> ipv4, List<String> ipv6) {
        UploadInfo info = new UploadInfo();
        info.setHostname(host);
        info.setExpiresAt(expiresAt);
        info.setIpv4(ipv4);
        info.setIpv6(ipv6);
        return info;
    }

    /**
     * Every pool is built with the current time fixed at 1000 seconds.
     */
    private static List<?> pool(UploadInfo info) throws Exception {
        return UpstreamResolver.create(new URL(TUS), info, 1000).getAddresses();
    }

    @Test
    public void poolKeepsPublicLiteralsIpv4FirstUpToEightAndOnlyForAFreshBunnyEntry() throws Exception {
        List<String> ipv4 = List.of("8.8.8.8", "8.8.8.8", "10.1.2.3", "127.0.0.1", "100.64.0.1", "192.0.2.1", "198.18.0.1",
                "203.0.113.9", "0.1.2.3", "240.0.0.1", "169.254.1.1", "1.2.3.4.", "256.1.1.1", "a.b.c.d", "example.org", "010.0.0.1");
        // Of the IPv6 entries, documentation, link-local with and without scope, IPv4-mapped,
        // unique-local and loopback are all dropped, leaving 2606:4700::1.
        List<String> ipv6 = List.of("2606:4700::1", "2001:db8::1", "fe80::1", "fe80::1%1", "::ffff:8.8.4.4", "fd00::1", "::1");
        // The order shows IPv4 addresses come before IPv6 ones.
        assertEquals(List.of(InetAddress.getByName("8.8.8.8"), InetAddress.getByName("2606:4700::1")),
                pool(info("video.bunnycdn.com", 1001, ipv4, ipv6)));

        List<String> many = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            many.add("9.9.9." + i);
        }
        List<?> capped = pool(info("video.bunnycdn.com", 1001, many, List.of("2606:4700::1")));
        assertEquals(8, capped.size());
        assertEquals(InetAddress.getByName("9.9.9.8"), capped.get(7));

        // expiresAt equal to now (1000) counts as expired; an entry must expire strictly later, as
        // 1001 does. A null ipv6 list is accepted.
        assertTrue(pool(info("video.bunnycdn.com", 1000, List.of("8.8.8.8"), null)).isEmpty());
        // A hostname that differs from the URL's host, or a URL that is not the upload URL, yields
        // no addresses.
        assertTrue(pool(info("other.example", 1001, List.of("8.8.8.8"), null)).isEmpty());
        assertFalse(UpstreamResolver.create(new URL("https://example.org/t"), info("video.bunnycdn.com", 1001,
                List.of("8.8.8.8"), null), 1000).hasAddresses());
    }

    @Test
    public void addressesAreHandedOutInRotation() throws Exception {
        UpstreamResolver resolver = UpstreamResolver.create(new URL(TUS),
                info("video.bunnycdn.com", 1001, List.of("8.8.8.8", "9.9.9.9", "1.1.1.1"), null), 1000);
        int[] order = new int[4];
        for (int i = 0; i < 4; i++) {
            order[i] = resolver.nextAddressIndex();
        }
        // Indexes cycle through the three addresses, so the fourth call wraps to 0; an empty
        // resolver always answers 0.
        assertEquals("[0, 1, 2, 0]", java.util.Arrays.toString(order));
        assertEquals(0, UpstreamResolver.empty().nextAddressIndex());
    }

    @Test
    public void retryDelaysDoubleFromTheBaseUpToTheCapAndRefuseBadPolicies() {
        RetryPolicy policy = new RetryPolicy(6, 500, 4000);
        long[] delays = new long[7];
        for (int attempt = 0; attempt < 7; attempt++) {
            delays[attempt] = policy.delayFor(attempt);
        }
        // Attempts 0 and 1 wait nothing; from attempt 2 the delay is 500 doubled per attempt (500,
        // 1000, 2000), then held at the 4000 cap.
        assertEquals("[0, 0, 500, 1000, 2000, 4000, 4000]", java.util.Arrays.toString(delays));
        // Doubling Long.MAX_VALUE / 4 repeatedly would overflow by attempt 40; the result is the
        // cap, so the doubling saturates rather than wrapping.
        assertEquals(Long.MAX_VALUE - 1, new RetryPolicy(3, Long.MAX_VALUE / 4, Long.MAX_VALUE - 1).delayFor(40));
        // Refused: a first argument of 0, a negative base, and a cap (9) below the base (10).
        for (long[] bad : new long[][]{{0, 0, 0}, {1, -1, 0}, {1, 10, 9}}) {
            try {
                new RetryPolicy((int) bad[0], bad[1], bad[2]);
                throw new AssertionError();
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
