package app.directvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cc.fujixiang.www.ApiStandIn;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chat.base.config.AppConfig;
import com.chat.uikit.chat.video.direct.DirectVideoPutException;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16's direct route: a ticket with signed PUT targets, both PUTs, then complete. */
@RunWith(RobolectricTestRunner.class)
public class DirectVideoUploaderTest {
    private static final long MIB = 1024 * 1024;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static class Recorder implements DirectVideoListener {
        final CountDownLatch done = new CountDownLatch(1);
        volatile String result;
        volatile int percent;
        volatile Exception error;

        @Override
        public void onStart() {
            result = "cancel";
            done.countDown();
        }

        @Override
        public void onProgress(long bytesSent, long bytesTotal, int percent) {
            this.percent = percent;
        }

        @Override
        public void onSuccess() {
            result = "success";
            done.countDown();
        }

        @Override
        public void onFailure(Exception exception) {
            result = "failure";
            error = exception;
            done.countDown();
        }
    }

    private File file(String name, long size, boolean random) throws Exception {
        File file = tmp.newFile(name);
        if (random) {
            byte[] bytes = new byte[(int) size];
            new Random(size).nextBytes(bytes);
            Files.write(file.toPath(), bytes);
        } else {
            try (RandomAccessFile sparse = new RandomAccessFile(file, "rw")) {
                sparse.setLength(size);
            }
        }
        return file;
    }

    @Test
    public void videoAndCoverArePutWithTheSignedHeadersThenCompleteGivesUrlAndCover() throws Exception {
        ApiStandIn.start();
        AppConfig.getInstance().setUser("u16", "t16");
        File video = file("clip.mp4", 300_000, true);
        File cover = file("cover.jpg", 20_000, true);
        DirectVideoClient client = new DirectVideoClient();
        DirectVideoTicket ticket = DirectVideoResponseParser.parseResponse(
                client.create(new DirectVideoRequest("d-1", video.length(), cover.length())).execute().body());
        assertEquals(Map.of("Content-Type", "video/mp4", "Content-Length", "300000"), ticket.getVideoUpload().getHeaders());

        Recorder recorder = new Recorder();
        new DirectVideoUploader().upload(video, cover, ticket, recorder);
        recorder.done.await(30, TimeUnit.SECONDS);

        assertEquals("success", recorder.result);
        assertEquals(100, recorder.percent);
        JSONObject kept = JSON.parseObject(ApiStandIn.post("admin/uploads", "{\"name\":\"direct/d-1/cover\"}"));
        assertEquals(20_000, kept.getIntValue("size"));
        DirectVideoTicket done = DirectVideoResponseParser.parseResponse(client.complete("d-1").execute().body());
        assertFalse(done.hasUploadTargets());
        assertTrue(done.getUrl().startsWith("https://localhost:"));
        assertTrue(done.getCover().endsWith("/d-1/cover"));
    }

    private DirectVideoPutException refusal(File video, File cover, DirectVideoTicket ticket) {
        Recorder recorder = new Recorder();
        new DirectVideoUploader().upload(video, cover, ticket, recorder);
        assertEquals("failure", recorder.result); // refused before any request, on the caller's thread
        return (DirectVideoPutException) recorder.error;
    }

    private static DirectVideoTicket ticket(String videoUrl, Map<String, String> videoHeaders, long coverSize) {
        DirectVideoTicket ticket = new DirectVideoTicket();
        ticket.setVideoUpload(new UploadTarget(videoUrl, videoHeaders));
        ticket.setCoverUpload(new UploadTarget("https://up.example/c",
                Map.of("Content-Type", "image/jpeg", "Content-Length", String.valueOf(coverSize))));
        return ticket;
    }

    @Test
    public void refusesOversizedFilesAndTicketsNotSignedForExactlyTypeAndLength() throws Exception {
        File cover = file("cover.jpg", 5 * MIB, false);
        File under = file("under.mp4", 50 * MIB - 1, false);
        Map<String, String> signed = Map.of("content-type", "video/mp4", "Content-Length", String.valueOf(50 * MIB - 1));
        File sixty = file("sixty.mp4", 60 * MIB, false);
        assertFalse(refusal(sixty, cover, ticket("https://up.example/v", Map.of("Content-Type", "video/mp4",
                "Content-Length", String.valueOf(60 * MIB)), cover.length())).isRecoverable());
        assertFalse(refusal(file("fifty.mp4", 50 * MIB, false), cover, ticket("https://up.example/v", signed, 5 * MIB)).isRecoverable());
        assertFalse(refusal(under, file("big.jpg", 5 * MIB + 1, false), ticket("https://up.example/v", signed, 5 * MIB + 1)).isRecoverable());

        assertTrue(refusal(under, cover, ticket("http://up.example/v", signed, 5 * MIB)).isRecoverable());
        assertTrue(refusal(under, cover, ticket("https://u:p@up.example/v", signed, 5 * MIB)).isRecoverable());
        assertTrue(refusal(under, cover, ticket("https://up.example/v", Map.of("Content-Type", "video/mp4",
                "Content-Length", String.valueOf(50 * MIB - 1), "x-amz-acl", "public"), 5 * MIB)).isRecoverable());
        assertTrue(refusal(under, cover, ticket("https://up.example/v", Map.of("Content-Type", "video/mp4",
                "Content-Length", "1"), 5 * MIB)).isRecoverable());
        assertTrue(refusal(under, cover, ticket("https://up.example/v", signed, 5)).isRecoverable());
        DirectVideoTicket videoOnly = ticket("https://up.example/v", signed, 5 * MIB);
        videoOnly.setCoverUpload(null);
        assertTrue(refusal(under, cover, videoOnly).isRecoverable());
    }

    @Test
    public void ticketParserStringifiesHeadersAndDropsNullsAndRefusesBadBodies() {
        DirectVideoTicket ticket = DirectVideoResponseParser.parse("{\"client_request_no\":\"n\",\"video_upload\":{\"url\":"
                + "\"https://v\",\"headers\":{\"Content-Length\":1048576,\"X\":null}},\"url\":\"u\",\"expires_at\":9}");
        assertEquals(Map.of("Content-Length", "1048576"), ticket.getVideoUpload().getHeaders());
        assertNull(ticket.getCoverUpload());
        assertFalse(ticket.hasUploadTargets());
        assertEquals("u", ticket.getUrl());
        for (String bad : new String[]{null, " ", "[1]", "{"}) {
            try {
                DirectVideoResponseParser.parse(bad);
                throw new AssertionError(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
