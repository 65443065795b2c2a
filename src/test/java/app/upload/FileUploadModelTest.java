/*
 * Tests that sending a media message through WKIM first uploads the file via the hook the app
 * registers. On success, the upload rewrites the content URL to the server path and updates the
 * stored message; without a signed-in user, the upload is refused and the message is marked
 * failed. sendImage writes 3000 seeded random bytes to a .JPG file, sends it to channel g1 of type
 * 2, and waits until the message status leaves 0.
 */
package app.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cc.fujixiang.www.ApiStandIn;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chat.base.config.AppConfig;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKMsg;
import com.xinbida.wukongim.msgmodel.WKMediaMessageContent;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Random;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A chat attachment sent through the IM stand-in goes up first, by the hook the app registers. */
@RunWith(RobolectricTestRunner.class)
public class FileUploadModelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void startServer() {
        ApiStandIn.start();
    }

    private WKMsg sendImage() throws Exception {
        byte[] bytes = new byte[3000];
        // A fixed seed gives the same bytes on every run.
        new Random(7).nextBytes(bytes);
        // The upper-case extension checks that the name keeps .JPG while the stored content type
        // is still image/jpeg.
        File image = tmp.newFile("photo.JPG");
        Files.write(image.toPath(), bytes);
        WKMediaMessageContent content = new WKMediaMessageContent();
        content.type = 2;
        content.localPath = image.getPath();
        WKMsg msg = new WKMsg();
        msg.channelID = "g1";
        msg.channelType = 2;
        msg.type = 2;
        msg.baseContentMsgModel = content;
        WKIM.getInstance().getMsgManager().sendMessage(msg);
        // sendMessage returns before the upload finishes; status 0 persists until the hook
        // completes.
        ApiStandIn.idleUntil(() -> msg.status != 0);
        return msg;
    }

    @Test
    public void imageIsUploadedAsMultipartThenSentWithTheServersPath() throws Exception {
        AppConfig.getInstance().setUser("u17", "t17");
        WKMsg msg = sendImage();

        assertEquals(1, msg.status);
        String url = ((WKMediaMessageContent) msg.baseContentMsgModel).url;
        // The server path embeds the channel type and ID, then 32 hex characters and the original
        // extension.
        assertTrue(url, url.matches("chat/2/g1/[0-9a-f]{32}\\.JPG"));
        WKMsg stored = WKIM.getInstance().getMsgManager().getWithClientMsgNO(msg.clientMsgNO);
        assertEquals(1, stored.status);
        assertEquals(url, JSON.parseObject(stored.content).getString("url"));
        // The admin lookup returns the server's record for the stored object, including its
        // content type and digest.
        JSONObject kept = JSON.parseObject(ApiStandIn.post("admin/uploads", "{\"name\":\"" + url + "\"}"));
        assertEquals("image/jpeg", kept.getString("content_type"));
        // BigInteger(1, ...) reads the digest as positive, and %064x restores leading zeros, so
        // the string is always 64 hex digits, as the server reports it.
        assertEquals(String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256")
                .digest(Files.readAllBytes(new File(((WKMediaMessageContent) msg.baseContentMsgModel).localPath).toPath())))),
                kept.getString("sha256"));
    }

    @Test
    public void refusedUploadMarksTheMessageFailed() throws Exception {
        // With no user, the upload is refused; both the in-memory message and the stored copy must
        // end with status 2, not 1.
        AppConfig.getInstance().clear();
        WKMsg msg = sendImage();

        assertEquals(2, msg.status);
        assertEquals(2, WKIM.getInstance().getMsgManager().getWithClientMsgNO(msg.clientMsgNO).status);
    }
}
