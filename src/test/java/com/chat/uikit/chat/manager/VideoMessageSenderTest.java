/*
 * Runs VideoMessageSender.sendAny end to end. mp4() writes a file and registers its tracks and
 * metadata with Robolectric's media shadows, and send() builds a group video message as the
 * current user. settled() polls the IM store until that message leaves status 0, and kept() asks
 * the API server what its upload host stored. The server is shared by every test in the sandbox,
 * so each test uses its own uid and the outage switch is reset before each one.
 */
package com.chat.uikit.chat.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import cc.fujixiang.www.ApiStandIn;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chat.base.config.AppConfig;
import com.chat.uikit.chat.msgmodel.WKFujixiangVideoContent;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKMsg;
import com.xinbida.wukongim.msgmodel.WKVideoContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.util.DataSource;

/** VideoMessageSender.sendAny through the app's start, the API stand-in and its upload host. */
@RunWith(RobolectricTestRunner.class)
public class VideoMessageSenderTest {
    private static final long MIB = 1024 * 1024;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void startServer() throws Exception {
        ApiStandIn.start();
        // Cleared here because one test turns the outage on, and the server outlives a single
        // test.
        ApiStandIn.post("admin/uploads/outage", "{\"down\":false}");
    }

    /**
     * An H.264/AAC MP4 of the given length: an ftyp box and an mdat of random bytes (sparse past
     * 1 MiB). Robolectric's media classes read no file, so its tracks and metadata are told to them.
     */
    private File mp4(long length, int width, int height, long durationMs) throws Exception {
        File file = tmp.newFile();
        // At most 1 MiB is written here: for 300,000 bytes that is the whole file, for 60 MiB only
        // the first MiB.
        byte[] head = new byte[(int) Math.min(length, MIB)];
        // Seeding with the length makes the same length give the same bytes on every run.
        new Random(length).nextBytes(head);
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'a', 'v', 'c', '1',
                0, 0, 0, 0, 'm', 'd', 'a', 't'};
        System.arraycopy(ftyp, 0, head, 0, ftyp.length);
        // The four bytes after the first 24 get length - 24, most significant byte first; for
        // example, 300,000 gives 299,976.
        for (int i = 0; i < 4; i++) {
            head[24 + i] = (byte) ((length - 24) >> (24 - 8 * i));
        }
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.write(head);
            // setLength extends the file to its full length without writing the rest, so a 60 MiB
            // file costs only one MiB of writes.
            out.setLength(length);
        }
        // The shadow registrations are keyed by this path, so the sender must open the file by the
        // same path string.
        DataSource source = DataSource.toDataSource(file.getPath());
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", width, height), new byte[0]);
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[0]);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        return file;
    }

    /** Sends a local video with a JPEG cover as the chat screen does, as user uid. */
    private File send(String uid, File video) throws Exception {
        // The user is set first so the message goes out from uid, which settled() filters on.
        AppConfig.getInstance().setUser(uid, "t-" + uid);
        // TemporaryFolder.newFile with a fixed name throws if the file already exists, so send()
        // can run only once per test.
        File cover = tmp.newFile("cover.jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        WKVideoContent content = new WKVideoContent();
        content.localPath = video.getPath();
        content.coverLocalPath = cover.getPath();
        WKMsg msg = new WKMsg();
        msg.channelID = "g16";
        msg.channelType = 2;
        msg.type = 5;
        msg.baseContentMsgModel = content;
        VideoMessageSender.getInstance().sendAny(msg);
        return cover;
    }

    /** The user's video message in the IM store once its send settles (status 1 or 2). */
    private static WKMsg settled(String uid) throws InterruptedException {
        // Up to 3,000 polls 20 ms apart, about a minute, idling the main looper between them so
        // that callbacks posted there run.
        for (int i = 0; i < 3000; i++) {
            List<WKMsg> sent = WKIM.getInstance().getMsgManager().getWithFromUID("g16", (byte) 2, uid, 0, 1);
            // Only the latest message from uid is read, and any status other than 0 counts as
            // settled.
            if (!sent.isEmpty() && sent.get(0).status != 0) {
                return sent.get(0);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        fail("the send did not settle");
        // Unreachable, because fail throws; the compiler still needs a return.
        return null;
    }

    private static JSONObject kept(String name) throws Exception {
        return JSON.parseObject(ApiStandIn.post("admin/uploads", "{\"name\":\"" + name + "\"}"));
    }

    private static String sha256(File file) throws Exception {
        // Signum 1 keeps the digest positive, and %064x restores leading zeros to give exactly 64
        // hex digits.
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()))));
    }

    @Test
    public void smallMp4GoesDirectAndItsUrlAndCoverAreSent() throws Exception {
        // 300,000 bytes of MP4 is under 50 MiB, so the delivery policy picks the direct upload.
        File video = mp4(300_000, 1280, 720, 4_200);
        send("u16a", video);

        WKMsg msg = settled("u16a");
        assertEquals(1, msg.status);
        WKFujixiangVideoContent content = (WKFujixiangVideoContent) msg.baseContentMsgModel;
        assertTrue(content.url, content.url.matches("https://localhost:\\d+/direct/[0-9a-f-]{36}/video"));
        assertEquals(content.url.replace("/video", "/cover"), content.cover);
        assertEquals(300_000, content.size);
        assertEquals(1280, content.width);
        assertEquals(720, content.height);
        // 4,200 ms is reported as 5 seconds, so a part second counts as a whole one.
        assertEquals(5, content.second);
        String no = content.url.split("/")[4];
        // The server's hash equals the local file's hash, so the video went up byte for byte.
        assertEquals(sha256(video), kept("direct/" + no + "/video").getString("sha256"));
        assertEquals("image/jpeg", kept("direct/" + no + "/cover").getString("content_type"));
    }

    @Test
    public void largeVideoIsCompressedThenStreamedAndPolledUntilReady() throws Exception {
        // 60 MiB is past the 50 MiB direct limit, so the send takes the stream upload path.
        File video = mp4(60 * MIB, 1920, 1080, 60_000);
        send("u16b", video);

        WKMsg msg = settled("u16b");
        assertEquals(1, msg.status);
        WKFujixiangVideoContent content = (WKFujixiangVideoContent) msg.baseContentMsgModel;
        assertTrue(content.url, content.url.matches("https://localhost:\\d+/bunny/[0-9a-f-]{36}/play\\.mp4"));
        assertEquals(content.url.replace("play.mp4", "cover.jpg"), content.cover);
        // The compressor's 1280x720 copy saved nothing (over 85% of the source): the source went up.
        assertEquals(1920, content.width);
        assertEquals(60 * MIB, content.size);
        JSONObject upload = kept("bunny/" + content.url.split("/")[4]);
        assertEquals(60 * MIB, upload.getLongValue("size"));
        // With chunks of at most 5 MiB, 60 MiB takes at least 12 requests; the assertion asks only
        // for more than one.
        assertTrue(upload.getIntValue("requests") > 1); // tus PATCHes of at most 5 MiB
    }

    @Test
    public void failedSendIsMarkedAndResumedOnceTheServerIsBack() throws Exception {
        ApiStandIn.post("admin/uploads/outage", "{\"down\":true}");
        File video = mp4(200_000, 640, 360, 3_000);
        send("u16c", video);

        // Creating the upload fails while the outage is on, so the message settles at status 2.
        WKMsg failed = settled("u16c");
        assertEquals(2, failed.status);
        assertEquals("failed:creating", failed.localExtraMap.get("fujixiang_bunny_video_stage"));
        // The failed attempt's request no is kept so the test can check later that nothing reached
        // the direct path under it.
        String no = (String) failed.localExtraMap.get("fujixiang_bunny_client_request_no");

        ApiStandIn.post("admin/uploads/outage", "{\"down\":false}");
        // The network comes back (the start's NetworkRecoveryMonitor resumes), and a second resume
        // overlaps the first.
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Every registered network callback is told of a validated internet network, as the system
        // would do when connectivity returns.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(ShadowNetwork.newInstance(7), validated);
        }
        VideoMessageSender.getInstance().resumePending();
        // settled() returns on the first non-zero status, so this relies on the resume having
        // moved the message off status 2 before the poll sees it.
        WKMsg msg = settled("u16c");
        assertEquals(1, msg.status);
        String url = ((WKVideoContent) msg.baseContentMsgModel).url;
        JSONObject upload = kept("bunny/" + url.split("/")[4]);
        assertEquals(200_000, upload.getLongValue("size"));
        // The whole 200,000 bytes arrived on the bunny path in one request, so the overlapping
        // resumes uploaded the file only once.
        assertEquals(1, upload.getIntValue("requests"));
        // Nothing was stored on the direct path under the first request no.
        assertEquals(404, kept("direct/" + no + "/video").getIntValue("status"));
        assertFalse(msg.localExtraMap.containsKey("fujixiang_bunny_video_stage"));
    }

    @Test
    public void videoWithoutUrlIsNeverSent() throws Exception {
        // Built with an empty url and handed straight to the IM SDK without VideoMessageSender, so
        // fromUID is set on the message itself.
        WKFujixiangVideoContent content = new WKFujixiangVideoContent();
        content.url = "";
        content.cover = "https://localhost/c.jpg";
        WKMsg msg = new WKMsg();
        msg.channelID = "g16";
        msg.channelType = 2;
        msg.type = 5;
        msg.fromUID = "u16d";
        msg.baseContentMsgModel = content;
        WKIM.getInstance().getMsgManager().sendMessage(msg);

        // An empty url must end as a failed send (status 2) and never go out.
        assertEquals(2, settled("u16d").status);
    }

    @Test
    public void emptyBatchEndsWithoutAFailingTimer() throws Exception {
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions that no other handler catches, on any thread, land in this list instead of
        // the log.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> uncaught.add(error));
        try {
            VideoMessageSender.getInstance().sendBatch(new ArrayList<>());
            // 300 ms gives a timer thread, if one was started, time to throw.
            Thread.sleep(300);
        } finally {
            // Restored in finally, so later tests keep the previous handler even if sendBatch
            // throws.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals(List.of(), uncaught);
    }
}
