/*
 * Tests a resumed tus upload end to end against ApiStandIn, signed in as u16. BunnyVideoClient
 * creates a video entry; its upload URL, signature and DNS hints feed an UploadRequest for a 6 MiB
 * file. The first TusUploader cancels from its progress callback once 5 MiB are sent, and the
 * server must then hold exactly 5 MiB. A second, newly created uploader must resume at 5 MiB,
 * finish at the video's tus path, and leave bytes whose SHA-256 matches the file.
 */
package app.upload.bunny;

import static org.junit.Assert.assertEquals;

import app.video.bunny.BunnyResponseParser;
import app.video.bunny.BunnyVideoClient;
import app.video.bunny.CreateVideoRequest;
import app.video.bunny.VideoInfo;

import cc.fujixiang.www.ApiStandIn;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chat.base.config.AppConfig;

import java.io.File;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;

/** The Bunny route: a tus upload over TLS to the stand-in, cut after its first PATCH, resumes from the stored URL. */
@RunWith(RobolectricTestRunner.class)
public class TusUploaderTest {
    private static final int MIB = 1024 * 1024;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The latch is released by whichever terminal callback arrives first. firstSent keeps the
     * first progress value, or -1 if none arrived.
     */
    private static class Recorder implements UploadListener {
        final CountDownLatch done = new CountDownLatch(1);
        volatile String result;
        volatile long firstSent = -1;

        @Override
        public void onCancel() {
            result = "cancel";
            done.countDown();
        }

        @Override
        public void onProgress(long sent, long total, int percent) {
            if (firstSent < 0) {
                firstSent = sent;
            }
        }

        @Override
        public void onSuccess(URL url) {
            result = "success " + url.getPath();
            done.countDown();
        }

        @Override
        public void onFailure(Exception error) {
            result = "failure " + error;
            done.countDown();
        }

        /**
         * The wait is capped at 60 seconds; after a timeout the result is still null, and the
         * caller's assertion fails.
         */
        String await() throws InterruptedException {
            done.await(60, TimeUnit.SECONDS);
            return result;
        }
    }

    @Before
    public void signIn() {
        ApiStandIn.start();
        AppConfig.getInstance().setUser("u16", "t16");
    }

    @SuppressWarnings("unchecked")
    private static VideoInfo parse(Call call) throws Exception {
        return BunnyResponseParser.parseVideoResponse(((Call<ResponseBody>) call).execute().body());
    }

    private File video(int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeding with the size makes the content repeatable for a given size.
        new Random(size).nextBytes(bytes);
        File file = tmp.newFile("clip.mp4");
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * The fingerprint depends only on the file length, and both runs pass the same file and video,
     * so the two requests are identical. The resolver uses the current time in seconds, the unit
     * the expiry check compares against.
     */
    private static UploadRequest request(File file, VideoInfo video) throws Exception {
        return new UploadRequest("fp-" + file.length(), video.getVideoId(), file, "video/mp4",
                new BunnyTusCredentials(video.getVideoId(), video.getLibraryId(), video.getAuthorizationSignature(),
                        video.getAuthorizationExpire(), video.getUploadUrl()),
                UpstreamResolver.create(new URL(video.getUploadUrl()), video.getUploadDns(), System.currentTimeMillis() / 1000L));
    }

    private static JSONObject kept(VideoInfo video) throws Exception {
        return JSON.parseObject(ApiStandIn.post("admin/uploads", "{\"name\":\"bunny/" + video.getVideoId() + "\"}"));
    }

    private static String sha256(File file) throws Exception {
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()))));
    }

    @Test
    public void cancelledAfterTheFirstPatchReportsCancelThenResumesFromTheStoredUrl() throws Exception {
        File file = video(6 * MIB);
        VideoInfo video = parse(new BunnyVideoClient().createVideo(new CreateVideoRequest("req-2", "clip.mp4", file.length(), "video/mp4", 3000, 640, 360)));
        // start() returns the handle only after the upload may already be reporting progress, so
        // the callback spins until the handle is published.
        AtomicReference<UploadHandle> handle = new AtomicReference<>();
        Recorder first = new Recorder() {
            @Override
            public void onProgress(long sent, long total, int percent) {
                // The cancel fires once 5 MiB are reported, and the server's kept size of 5 MiB
                // shows that nothing beyond that point was stored.
                if (sent >= 5 * MIB) {
                    while (handle.get() == null) {
                        Thread.onSpinWait();
                    }
                    handle.get().cancel();
                }
            }
        };
        handle.set(TusUploader.create(RuntimeEnvironment.getApplication()).start(request(file, video), first));
        assertEquals("cancel", first.await());
        assertEquals(5 * MIB, kept(video).getIntValue("size"));

        // A new uploader, as after a restart, finds the stored URL and asks the server for its offset.
        Recorder second = new Recorder();
        TusUploader.create(RuntimeEnvironment.getApplication()).start(request(file, video), second);
        assertEquals("success /tusupload/" + video.getVideoId(), second.await());
        // The first progress value of the second run is the server's offset, 5 MiB, not 0, so the
        // upload resumed rather than restarted.
        assertEquals(5 * MIB, second.firstSent);
        // A matching digest proves the two halves joined without gaps or duplicated bytes.
        assertEquals(sha256(file), kept(video).getString("sha256"));
    }
}
