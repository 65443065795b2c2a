/*
 * Turns Bunny video JSON into VideoInfo using fastjson. parseVideoResponse reads and closes an
 * OkHttp body and then calls parseVideo. parseVideo checks the text, parses the root object and
 * copies each snake_case field into VideoInfo. The nested upload_dns object goes through
 * parseUploadDns, and its IP arrays go through parseIpList. Empty, unreadable or malformed input
 * surfaces as IllegalArgumentException.
 */
package app.video.bunny;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

public abstract class BunnyResponseParser {

    static VideoInfo parseVideo(String json) {
        if (json == null || json.trim().isEmpty()) {
            throw new IllegalArgumentException("Bunny 视频响应为空");
        }

        // Any fastjson runtime failure, such as text that is not an object, is rewrapped, and a
        // null root is rejected below.
        JSONObject root;
        try {
            root = JSON.parseObject(json);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Bunny 视频响应格式无效", e);
        }
        if (root == null) {
            throw new IllegalArgumentException("Bunny 视频响应格式无效");
        }

        // Missing keys do not fail here: getString gives null and getLongValue or getIntValue give
        // 0, so an absent library_id reads as 0.
        VideoInfo info = new VideoInfo();
        info.setVideoId(root.getString("video_id"));
        info.setUploadUrl(root.getString("upload_url"));
        info.setLibraryId(root.getLongValue("library_id"));
        info.setAuthorizationSignature(root.getString("authorization_signature"));
        info.setAuthorizationExpire(root.getLongValue("authorization_expire"));
        info.setStatus(root.getString("status"));
        info.setEncodeProgress(root.getIntValue("encode_progress"));
        info.setUrl(root.getString("url"));
        info.setCover(root.getString("cover"));
        info.setUploadDns(parseUploadDns(root.getJSONObject("upload_dns")));
        return info;
    }

    public static VideoInfo parseVideoResponse(ResponseBody body) {
        if (body == null) {
            throw new IllegalArgumentException("Bunny 视频响应为空");
        }

        // try-with-resources closes the body even when parsing throws, and an
        // IllegalArgumentException from parseVideo passes through unchanged.
        try (ResponseBody b = body)  {
            return parseVideo(body.string());
        } catch (IOException e) {
            throw new IllegalArgumentException("读取 Bunny 视频响应失败", e);
        }
    }

    private static UploadInfo parseUploadDns(JSONObject node) {
        if (node == null) {
            return null;
        }

        UploadInfo info = new UploadInfo();
        info.setHostname(node.getString("hostname"));
        info.setIpv4(parseIpList(node.getJSONArray("ipv4")));
        info.setIpv6(parseIpList(node.getJSONArray("ipv6")));
        info.setExpiresAt(node.getLongValue("expires_at"));
        return info;
    }

    /**
     * Null entries are dropped and the rest become strings, so [1, null, "a"] yields ["1", "a"]. A
     * null or empty array gives the empty list.
     */
    private static List parseIpList(JSONArray array) {
        if (array == null || array.isEmpty()) {
            return Collections.emptyList();
        }

        List values = new ArrayList<>(array.size());
        for (Object item : array) {
            if (item != null) {
                values.add(String.valueOf(item));
            }
        }
        return values;
    }
}
