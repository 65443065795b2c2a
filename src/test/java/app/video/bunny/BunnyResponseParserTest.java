/*
 * Checks BunnyResponseParser.parseVideo on one full video object, an empty object and five
 * malformed inputs, and how VideoInfo.isReady changes as the cover and status change.
 */
package app.video.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class BunnyResponseParserTest {

    @Test
    public void videoObjectParsesWithItsUploadDnsAndIsReadyOnlyWithUrlAndCover() {
        VideoInfo info = BunnyResponseParser.parseVideo("{\"video_id\":\"v\",\"upload_url\":\"https://t\",\"library_id\":7,"
                + "\"authorization_signature\":\"s\",\"authorization_expire\":99,\"status\":\"ready\",\"encode_progress\":100,"
                + "\"url\":\"https://p\",\"upload_dns\":{\"hostname\":\"h\",\"ipv4\":[\"1.1.1.1\",null,2],\"expires_at\":5}}");
        assertEquals("v", info.getVideoId());
        assertEquals(7, info.getLibraryId());
        assertEquals(99, info.getAuthorizationExpire());
        // The null entry in ipv4 is dropped and the number 2 comes back as the string "2"; an
        // absent ipv6 array gives an empty list, not null.
        assertEquals(List.of("1.1.1.1", "2"), info.getUploadDns().getIpv4());
        assertTrue(info.getUploadDns().getIpv6().isEmpty());
        assertFalse(info.isReady()); // no cover yet
        info.setCover("https://c");
        assertTrue(info.isReady());
        info.setStatus("READY");
        // Only the case of the status changed, so the match on "ready" is case-sensitive.
        assertFalse(info.isReady());
        assertNull(BunnyResponseParser.parseVideo("{}").getUploadDns());
        for (String bad : new String[]{null, "", "  ", "{", "[]"}) {
            try {
                BunnyResponseParser.parseVideo(bad);
                // AssertionError is not an IllegalArgumentException, so it escapes the catch and
                // fails the test when a bad input parses.
                throw new AssertionError(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
