/*
 * Turns the create response JSON into a DirectVideoTicket. parseResponse reads and closes the
 * OkHttp body, then parse maps the top-level fields and the two upload objects. A read failure,
 * blank text, malformed JSON or a root that parses to null each becomes an
 * IllegalArgumentException. Missing fields are not rejected; they stay null or zero.
 */
package app.directvideo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public abstract class DirectVideoResponseParser {

    /**
     * Blank text such as "   " is rejected before any parsing is attempted.
     */
    static DirectVideoTicket parse(String responseBody) {
        if (responseBody == null || responseBody.trim().isEmpty())
            throw new IllegalArgumentException("direct 视频响应为空");
        JSONObject root;
        try {
            root = JSON.parseObject(responseBody);
        } catch (RuntimeException exception) {
            throw new IllegalArgumentException("direct 视频响应格式无效", exception);
        }
        if (root == null)
            throw new IllegalArgumentException("direct 视频响应格式无效");
        DirectVideoTicket ticket = new DirectVideoTicket();
        ticket.setClientRequestNo(root.getString("client_request_no"));
        ticket.setVideoUpload(
                parseUploadTarget(root.getJSONObject("video_upload")));
        ticket.setCoverUpload(
                parseUploadTarget(root.getJSONObject("cover_upload")));
        ticket.setUrl(root.getString("url"));
        ticket.setCover(root.getString("cover"));
        ticket.setStatus(root.getString("status"));
        // getLongValue gives 0 when expires_at is absent.
        ticket.setExpiresAt(root.getLongValue("expires_at"));
        return ticket;
    }

    public static DirectVideoTicket parseResponse(ResponseBody body) {
        if (body == null)
            throw new IllegalArgumentException("direct 视频响应为空");
        // try-with-resources closes the body even when parse throws.
        try (body) {
            return parse(body.string());
        } catch (IOException exception) {
            throw new IllegalArgumentException("读取 direct 视频响应失败", exception);
        }
    }

    /**
     * A missing target object gives null, which hasUploadTargets then reports as false. Header
     * values are turned into strings, so a numeric content-length 1024 becomes "1024"; null values
     * are dropped, and LinkedHashMap keeps the response order.
     */
    private static UploadTarget parseUploadTarget(JSONObject target) {
        if (target == null)
            return null;
        Map<String, String> headers = new LinkedHashMap<>();
        JSONObject rawHeaders = target.getJSONObject("headers");
        if (rawHeaders != null) {
            for (Map.Entry<String, Object> header : rawHeaders.entrySet())
                if (header.getValue() != null)
                    headers.put(header.getKey(), String.valueOf(header.getValue()));
        }
        return new UploadTarget(target.getString("url"), headers);
    }
}
