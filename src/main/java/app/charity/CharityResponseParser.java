/*
 * Turns raw HTTP response bodies into CharityConfig and CharityInfo objects. readBody drains and
 * closes the body, parseJson checks that it is a JSON object, and the parse methods copy named
 * fields. Every failure is rethrown as IllegalArgumentException, with a label naming the response
 * that failed.
 */
package app.charity;

import charitydata.CharityConfig;
import charitydata.CharityInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.ResponseBody;

public abstract class CharityResponseParser {

    public static CharityConfig parseConfigResponse(ResponseBody body) {
        return parseConfig(readBody(body));
    }

    public static CharityInfo parseVerifyResponse(ResponseBody body) {
        return parseVerify(readBody(body));
    }

    static CharityConfig parseConfig(String body) {
        JSONObject object = parseJson(body, "慈善公益配置响应");
        CharityConfig config = new CharityConfig();
        // Missing keys fall back to fastjson defaults, here and in parseVerify: false for
        // booleans, 0 for ints and null for strings.
        config.enabled = object.getBooleanValue("enabled");
        config.title = object.getString("title");
        return config;
    }

    static CharityInfo parseVerify(String body) {
        JSONObject object = parseJson(body, "慈善公益验证响应");
        CharityInfo info = new CharityInfo();
        info.success = object.getBooleanValue("success");
        info.url = object.getString("url");
        info.code = object.getIntValue("code");
        info.status = object.getIntValue("status");
        info.message = object.getString("message");
        info.msg = object.getString("msg");
        return info;
    }

    private static String readBody(ResponseBody responseBody) {
        if (responseBody == null) {
            throw new IllegalArgumentException("发现接口响应为空");
        }
        // try-with-resources closes the body once string() has read it, so the same ResponseBody
        // cannot be read a second time.
        try (ResponseBody body = responseBody) {
            return body.string();
        } catch (IOException e) {
            throw new IllegalArgumentException("读取发现接口响应失败", e);
        }
    }

    private static JSONObject parseJson(String body, String bodyName) {
        if (body == null || body.trim().isEmpty()) {
            throw new IllegalArgumentException(bodyName + "为空");
        }
        JSONObject object;
        try {
            object = JSON.parseObject(body);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException(bodyName + "格式无效", e);
        }
        // parseObject may return null without throwing, so that case is rejected with the same
        // invalid-format message.
        if (object == null) {
            throw new IllegalArgumentException(bodyName + "格式无效");
        }
        return object;
    }
}
