/*
 * Tests that DirectVideoUploader rejects bad files and bad signed PUT targets before sending
 * anything, and that DirectVideoResponseParser turns a JSON ticket into normalised upload targets.
 * file() makes exact-size sparse files, ticket() builds a ticket whose cover target is signed for
 * a given length, and refusal() runs one upload and requires the failure to be reported before
 * upload() returns. Each refusal is then sorted by isRecoverable(): oversized files are final,
 * while defects in the ticket are recoverable.
 */
package app.directvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.chat.uikit.chat.video.direct.DirectVideoPutException;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The direct route: the uploader's checks on files and signed PUT targets, and the ticket parser. */
public class DirectVideoUploaderTest {
    /**
     * The int product 1048576 is widened to long, so expressions such as 50 * MIB - 1 = 52428799
     * are computed in long.
     */
    private static final long MIB = 1024 * 1024;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Keeps only the last outcome and its exception; progress is ignored because every case here
     * fails before any bytes are sent.
     */
    private static class Recorder implements DirectVideoListener {
        volatile String result;
        volatile Exception error;

        @Override
        public void onCancel() {
            result = "cancel";
        }

        @Override
        public void onProgress(long bytesSent, long bytesTotal, int percent) {
        }

        @Override
        public void onSuccess() {
            result = "success";
        }

        @Override
        public void onFailure(Exception exception) {
            result = "failure";
            error = exception;
        }
    }

    /**
     * setLength extends the file without writing data, so a 60 MiB file costs almost no disk
     * writes while length() still reports the exact size.
     */
    private File file(String name, long size) throws Exception {
        File file = tmp.newFile(name);
        try (RandomAccessFile sparse = new RandomAccessFile(file, "rw")) {
            sparse.setLength(size);
        }
        return file;
    }

    /**
     * If the listener saw no failure, the assertEquals fails first; if the failure carried another
     * exception type, the cast throws and fails the test.
     */
    private DirectVideoPutException refusal(File video, File cover, DirectVideoTicket ticket) {
        Recorder recorder = new Recorder();
        new DirectVideoUploader().upload(video, cover, ticket, recorder);
        assertEquals("failure", recorder.result); // refused before any request, on the caller's thread
        return (DirectVideoPutException) recorder.error;
    }

    /**
     * Only the video headers vary per case; the cover target is always signed for image/jpeg and
     * the given cover length.
     */
    private static DirectVideoTicket ticket(String videoUrl, Map<String, String> videoHeaders, long coverSize) {
        DirectVideoTicket ticket = new DirectVideoTicket();
        ticket.setVideoUpload(new UploadTarget(videoUrl, videoHeaders));
        ticket.setCoverUpload(new UploadTarget("https://up.example/c",
                Map.of("Content-Type", "image/jpeg", "Content-Length", String.valueOf(coverSize))));
        return ticket;
    }

    /**
     * The first three cases are oversized files, refused as not recoverable even though their
     * tickets are signed for their real sizes. The rest are valid files with a defective ticket,
     * refused as recoverable.
     */
    @Test
    public void refusesOversizedFilesAndTicketsNotSignedForExactlyTypeAndLength() throws Exception {
        File cover = file("cover.jpg", 5 * MIB);
        File under = file("under.mp4", 50 * MIB - 1);
        Map<String, String> signed = Map.of("content-type", "video/mp4", "Content-Length", String.valueOf(50 * MIB - 1));
        File sixty = file("sixty.mp4", 60 * MIB);
        assertFalse(refusal(sixty, cover, ticket("https://up.example/v", Map.of("Content-Type", "video/mp4",
                "Content-Length", String.valueOf(60 * MIB)), cover.length())).isRecoverable());
        // Exactly 50 MiB is refused, so the video limit is strict: 50 * MIB - 1 bytes is the
        // largest size used in the other cases.
        assertFalse(refusal(file("fifty.mp4", 50 * MIB), cover, ticket("https://up.example/v", signed, 5 * MIB)).isRecoverable());
        // A cover one byte over 5 MiB (5242881 bytes) is refused as final, while the 5 MiB cover
        // is only ever refused for ticket faults.
        assertFalse(refusal(under, file("big.jpg", 5 * MIB + 1), ticket("https://up.example/v", signed, 5 * MIB + 1)).isRecoverable());

        // These targets fail on the URL alone: plain http here, and user info in an https URL on
        // the next line.
        assertTrue(refusal(under, cover, ticket("http://up.example/v", signed, 5 * MIB)).isRecoverable());
        assertTrue(refusal(under, cover, ticket("https://u:p@up.example/v", signed, 5 * MIB)).isRecoverable());
        // An extra signed header beyond type and length is refused; on the next call, a signed
        // length of 1 does not match the 52428799-byte file.
        assertTrue(refusal(under, cover, ticket("https://up.example/v", Map.of("Content-Type", "video/mp4",
                "Content-Length", String.valueOf(50 * MIB - 1), "x-amz-acl", "public"), 5 * MIB)).isRecoverable());
        assertTrue(refusal(under, cover, ticket("https://up.example/v", Map.of("Content-Type", "video/mp4",
                "Content-Length", "1"), 5 * MIB)).isRecoverable());
        // Cover signed for 5 bytes against a 5 MiB file, then a ticket with no cover target at
        // all.
        assertTrue(refusal(under, cover, ticket("https://up.example/v", signed, 5)).isRecoverable());
        DirectVideoTicket videoOnly = ticket("https://up.example/v", signed, 5 * MIB);
        videoOnly.setCoverUpload(null);
        assertTrue(refusal(under, cover, videoOnly).isRecoverable());
    }

    @Test
    public void ticketParserStringifiesHeadersAndDropsNullsAndRefusesBadBodies() {
        // Numeric header values arrive as JSON numbers and must come out as strings; the
        // null-valued header X must be dropped.
        DirectVideoTicket ticket = DirectVideoResponseParser.parse("{\"client_request_no\":\"n\",\"video_upload\":{\"url\":"
                + "\"https://v\",\"headers\":{\"Content-Length\":1048576,\"X\":null}},\"url\":\"u\",\"expires_at\":9}");
        assertEquals(Map.of("Content-Length", "1048576"), ticket.getVideoUpload().getHeaders());
        assertNull(ticket.getCoverUpload());
        // With only a video target the ticket reports no usable targets, since the cover target is
        // absent.
        assertFalse(ticket.hasUploadTargets());
        assertEquals("u", ticket.getUrl());
        // Null, blank, a JSON array and truncated JSON must each raise IllegalArgumentException.
        for (String bad : new String[]{null, " ", "[1]", "{"}) {
            try {
                DirectVideoResponseParser.parse(bad);
                // AssertionError is not an IllegalArgumentException, so it escapes the catch and
                // fails the test when a bad body parses.
                throw new AssertionError(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
