/*
 * Drives the video send pieces without Robolectric. VideoCompressionPlanner and
 * VideoDeliveryPolicy are checked on plain values. VideoSendRouter and BunnyVideoSendCoordinator
 * run against a VideoService that service() builds as a java.lang.reflect.Proxy. That proxy
 * answers every callback synchronously and runs scheduled work at once, so a whole send, polls
 * included, ends inside the call that starts it. The calls list records each service method
 * invoked, and since JUnit makes a new instance for each test, it starts empty every time.
 */
package com.chat.uikit.chat.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.directvideo.DirectVideoTicket;
import app.directvideo.UploadTarget;
import app.video.bunny.VideoInfo;

import com.chat.uikit.chat.msgmodel.WKFujixiangVideoContent;
import com.chat.uikit.chat.video.VideoCompressionDecision;
import com.chat.uikit.chat.video.VideoCompressionPlanner;
import com.chat.uikit.chat.video.VideoDeliveryPolicy;
import com.chat.uikit.chat.video.direct.DirectVideoPutException;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The video send rules: the compression plan, the delivery mode, the coordinator's stages and the router's endings. */
public class VideoSendRulesTest {
    private static final long MIB = 1024 * 1024;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<String> calls = new ArrayList<>();

    /**
     * Builds the compression module's VideoInfo, a different class from the imported
     * app.video.bunny.VideoInfo.
     */
    private static video.compression.VideoInfo info(long size, int width, int height, float fps, long bitrate, long durationMs, String codec) {
        return new video.compression.VideoInfo(size, width, height, fps, bitrate, durationMs, "video/mp4", codec, "audio/mp4a-latm", 1, 1);
    }

    @Test
    public void plannerSkipsDirectEfficientOrUnprofitableVideosAndScalesTheRest() {
        VideoCompressionPlanner planner = new VideoCompressionPlanner();
        // Skipped: small enough to go direct, already within 720p at 2.5 Mbps, or saving too little.
        assertFalse(planner.plan(info(10 * MIB, 1920, 1080, 30, 8_000_000, 10_000, "video/avc")).isCompressionRequired());
        // Already 1280x720 at 2 Mbps, within the 720p and 2.5 Mbps bounds.
        assertFalse(planner.plan(info(60 * MIB, 1280, 720, 30, 2_000_000, 60_000, "video/avc")).isCompressionRequired());
        // 2.1 Mbps is barely above the 2 Mbps the planner targets, so re-encoding these 240
        // seconds would shrink them too little.
        assertFalse(planner.plan(info(60 * MIB, 1920, 1080, 30, 2_100_000, 240_000, "video/avc")).isCompressionRequired());

        // A 1440p source at 8 Mbps and 59.94 fps is scaled to 1280x720, capped at 30 fps and 2
        // Mbps, and stays H.264.
        VideoCompressionDecision plan = planner.plan(info(60 * MIB, 2560, 1440, 59.94f, 8_000_000, 60_000, "video/avc"));
        assertTrue(plan.isCompressionRequired());
        assertEquals(1280, plan.getWidth());
        assertEquals(720, plan.getHeight());
        assertEquals(30, plan.getFrameRate());
        assertEquals(2_000_000, plan.getVideoBitrate());
        assertEquals("video/avc", plan.getVideoMimeType());
        // Not H.264: transcoded even when small; 1920x800 keeps its shape on even sides.
        VideoCompressionDecision hevc = planner.plan(info(MIB, 1920, 800, 0, 0, 0, "video/hevc"));
        assertEquals(1280, hevc.getWidth());
        // 800 x 1280 / 1920 = 533.3, brought to the even 532.
        assertEquals(532, hevc.getHeight());
        // With the source frame rate unknown (0), the plan still uses 30.
        assertEquals(30, hevc.getFrameRate());
    }

    @Test
    public void deliveryIsDirectOnlyForMp4UnderFiftyMib() {
        VideoDeliveryPolicy policy = new VideoDeliveryPolicy();
        // The MIME type is trimmed and compared without case, and 50 MiB - 1 is the largest size
        // that goes direct.
        assertEquals(VideoDeliveryPolicy.Mode.DIRECT, policy.chooseMode(50 * MIB - 1, " Video/MP4 "));
        // Exactly 50 MiB streams, so the limit is exclusive.
        assertEquals(VideoDeliveryPolicy.Mode.STREAM, policy.chooseMode(50 * MIB, "video/mp4"));
        // A zero size never goes direct.
        assertEquals(VideoDeliveryPolicy.Mode.STREAM, policy.chooseMode(0, "video/mp4"));
        // Any type other than MP4 streams, whatever the size.
        assertEquals(VideoDeliveryPolicy.Mode.STREAM, policy.chooseMode(MIB, "application/octet-stream"));
        assertEquals(VideoDeliveryPolicy.Mode.DIRECT, policy.modeFromValue(" direct "));
        // Values are trimmed but compared with case, so "DIRECT" falls back to STREAM, as does
        // null.
        assertEquals(VideoDeliveryPolicy.Mode.STREAM, policy.modeFromValue("DIRECT"));
        assertEquals(VideoDeliveryPolicy.Mode.STREAM, policy.modeFromValue(null));
    }

    @Test
    public void stagesRetriesAndPollDelays() {
        // from() drops the "failed:" prefix to recover the stage in which the failure happened.
        assertEquals(BunnyVideoSendCoordinator.Stage.UPLOADING, BunnyVideoSendCoordinator.Stage.from("failed:uploading"));
        // A value that names no stage gives null.
        assertNull(BunnyVideoSendCoordinator.Stage.from("paused"));
        // Delays double from the 2,000 ms base and are capped at 10,000 ms: attempt 3 gives 2,000
        // x 4 = 8,000, and attempt 4 would give 16,000 but gets 10,000.
        BunnyVideoSendCoordinator.RetryPolicy polls = new BunnyVideoSendCoordinator.RetryPolicy(92, 2_000, 10_000);
        assertEquals(2_000, polls.computeDelay(1));
        assertEquals(8_000, polls.computeDelay(3));
        assertEquals(10_000, polls.computeDelay(4));
        // Even the largest attempt number yields the cap, with no overflow into a small or
        // negative delay.
        assertEquals(10_000, polls.computeDelay(Integer.MAX_VALUE));
        assertTrue(BunnyVideoSendCoordinator.isValidRequestNo("2f1c9a4e-7d3b-4b8e-9a61-0c2d5e8f7a10"));
        assertFalse(BunnyVideoSendCoordinator.isValidRequestNo("req 0001"));

        WKFujixiangVideoContent local = new WKFujixiangVideoContent();
        // Failures while creating or transcoding can be retried.
        assertFalse(VideoMessageSender.isFailedBeyondRetry("failed:creating", local));
        assertFalse(VideoMessageSender.isFailedBeyondRetry("failed:transcoding", local));
        // A failure while compressing is final only while the content has no url; once a url is
        // set, it is no longer beyond retry.
        assertTrue(VideoMessageSender.isFailedBeyondRetry("failed:compressing", local));
        local.url = "https://cdn/v.mp4";
        assertFalse(VideoMessageSender.isFailedBeyondRetry("failed:compressing", local));
    }

    /** A video service whose server gives these tickets and task, and whose uploads end with uploadError (none: done). */
    private BunnyVideoSendCoordinator.VideoService service(DirectVideoTicket created, Exception uploadError, DirectVideoTicket completed, VideoInfo task) {
        return (BunnyVideoSendCoordinator.VideoService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{BunnyVideoSendCoordinator.VideoService.class}, (proxy, method, args) -> {
                    // Every call is recorded by name so tests can check which steps a send took.
                    calls.add(method.getName());
                    switch (method.getName()) {
                        case "newRequestNo":
                            return "req-00000002";
                        case "detectMimeType":
                            return "video/mp4";
                        case "createVideoTask":
                            ((BunnyVideoSendCoordinator.CreateCallback) args[1]).onSuccess(created);
                            return null;
                        case "completeDirectUpload":
                            ((BunnyVideoSendCoordinator.CreateCallback) args[1]).onSuccess(completed);
                            return null;
                        case "uploadVideo":
                            BunnyVideoSendCoordinator.UploadListener listener = (BunnyVideoSendCoordinator.UploadListener) args[3];
                            if (uploadError == null) {
                                listener.onUploaded();
                            } else {
                                listener.onFailure(uploadError);
                            }
                            return new CancelHandle(() -> { });
                        case "queryVideoTask":
                            ((BunnyVideoSendCoordinator.VideoTaskCallback) args[1]).onResult(task);
                            return null;
                        case "scheduleDelayed":
                            ((Runnable) args[1]).run();
                            return null;
                        default:
                            // Boolean methods answer true and all others answer null; a method
                            // returning any other primitive type would fail when the proxy unboxes
                            // null.
                            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                    }
                });
    }

    private static DirectVideoTicket ticket(boolean targets, String url, String cover) {
        DirectVideoTicket ticket = new DirectVideoTicket();
        // Without targets, the ticket holds only the url and cover.
        if (targets) {
            ticket.setVideoUpload(new UploadTarget("https://up/v", Map.of()));
            ticket.setCoverUpload(new UploadTarget("https://up/c", Map.of()));
        }
        ticket.setUrl(url);
        ticket.setCover(cover);
        return ticket;
    }

    /** The router's one ending for a direct send of a small MP4 and the named cover. */
    private String route(BunnyVideoSendCoordinator.VideoService service, String coverName) throws Exception {
        File video = tmp.newFile();
        Files.write(video.toPath(), new byte[2048]);
        // A fresh folder lets the cover take the chosen name, which changes the route, as the
        // c.png case shows.
        File cover = new File(tmp.newFolder(), coverName);
        Files.write(cover.toPath(), new byte[512]);
        List<String> endings = new ArrayList<>();
        // canFallback answers true and onProgress is ignored; only the endings are recorded.
        new VideoSendRouter(service, new VideoDeliveryPolicy()).sendVideo("req-00000001", video, cover, new VideoSendRouter.UploadCallback() {
            @Override
            public void onProgress(long uploadSize, long totalSize, int percent) {
            }

            @Override
            public void onComplete() {
                endings.add("complete");
            }

            @Override
            public boolean canFallback() {
                return true;
            }

            @Override
            public void onFailed() {
                endings.add("failed");
            }

            @Override
            public void onSuccess(String videoUrl, String coverUrl) {
                endings.add(videoUrl + " " + coverUrl);
            }
        });
        // Exactly one ending is allowed; the list in the message shows any extra ones.
        assertEquals(endings.toString(), 1, endings.size());
        return endings.get(0);
    }

    @Test
    public void routerEndsOnceAndNeverSucceedsWithoutUrls() throws Exception {
        DirectVideoTicket signed = ticket(true, null, null);
        DirectVideoTicket done = ticket(false, "https://cdn/v.mp4", "https://cdn/c.jpg");
        // Created with upload targets, uploaded, then completed with urls: the success carries the
        // completion's urls.
        assertEquals("https://cdn/v.mp4 https://cdn/c.jpg", route(service(signed, null, done, null), "c.jpg"));
        // A created ticket that already has urls succeeds without any upload.
        assertEquals("https://cdn/v.mp4 https://cdn/c.jpg", route(service(done, null, null, null), "c.jpg"));
        // A ticket with neither targets nor urls fails.
        assertEquals("failed", route(service(ticket(false, null, null), null, done, null), "c.jpg"));
        // Empty urls from the completion count as none and fail.
        assertEquals("failed", route(service(signed, null, ticket(false, "", ""), null), "c.jpg"));
        // A remote PUT failure fails the send.
        assertEquals("failed", route(service(signed, DirectVideoPutException.remote("503"), done, null), "c.jpg"));
        // A local PUT failure ends in onComplete instead of onFailed.
        assertEquals("complete", route(service(signed, DirectVideoPutException.local("bad file"), done, null), "c.jpg"));
        calls.clear();
        // With a .png cover, the router ends in onComplete and never creates a direct task.
        assertEquals("complete", route(service(signed, null, done, null), "c.png"));
        assertFalse(calls.contains("createVideoTask"));
    }

    /** Sends with this saved state; returns whether it succeeded, the content url saved and the last stage saved. */
    private String resume(BunnyVideoSendCoordinator.RetryPolicy polls, VideoInfo task, Map<String, Object> state) {
        String[] saved = new String[2];
        boolean[] succeeded = new boolean[1];
        WKFujixiangVideoContent content = new WKFujixiangVideoContent();
        // The file is never created, so the coordinator can finish only through stages that do not
        // read it.
        content.localPath = new File(tmp.getRoot(), "gone.mp4").getPath();
        // The service holds no tickets; only task answers queryVideoTask.
        new BunnyVideoSendCoordinator(service(null, null, null, task), polls).send("u1", content, state,
                new BunnyVideoSendCoordinator.MessageStore() {
                    @Override
                    public boolean saveState(HashMap fields) {
                        saved[1] = (String) fields.get("fujixiang_bunny_video_stage");
                        return true;
                    }

                    @Override
                    public boolean saveContent(WKFujixiangVideoContent content) {
                        saved[0] = content.url;
                        return true;
                    }
                }, (stage, progress) -> { }, result -> succeeded[0] = result.succeeded);
        // Reads the outcome right after send, which works because the proxy's callbacks are
        // synchronous; the result reads "succeeded url lastStage".
        return succeeded[0] + " " + saved[0] + " " + saved[1];
    }

    @Test
    public void coordinatorResumesFromTheSavedStage() {
        VideoInfo ready = new VideoInfo();
        ready.setStatus("ready");
        ready.setUrl("https://cdn/v.mp4");
        ready.setCover("https://cdn/c.jpg");
        Map<String, Object> transcoding = new HashMap<>(Map.of("fujixiang_bunny_video_stage", "failed:transcoding",
                "fujixiang_bunny_video_id", "v1", "fujixiang_bunny_client_request_no", "req-00000001"));
        // Three attempts with zero delays, so the stuck case below polls exactly three times
        // without waiting.
        BunnyVideoSendCoordinator.RetryPolicy polls = new BunnyVideoSendCoordinator.RetryPolicy(3, 0, 0);
        // Polls again, without the file and without uploading; the send's keys are cleared at the end.
        assertEquals("true https://cdn/v.mp4 null", resume(polls, ready, transcoding));
        assertFalse(calls.contains("resumeUpload") || calls.contains("compressVideo"));

        VideoInfo stuck = new VideoInfo();
        stuck.setStatus("transcoding");
        calls.clear();
        // The task never becomes ready, so the send fails after its three polls, saves no url and
        // records the transcoding failure.
        assertEquals("false null failed:transcoding", resume(polls, stuck, transcoding));
        assertEquals(3, calls.stream().filter("queryVideoTask"::equals).count());

        // Uploading needs the original file: gone, the send fails at that stage and compresses nothing.
        calls.clear();
        assertEquals("false null failed:uploading", resume(polls, ready, new HashMap<>(Map.of("fujixiang_bunny_video_stage", "uploading"))));
        assertFalse(calls.contains("compressVideo"));
    }
}
