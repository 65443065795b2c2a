/*
 * Runs the charity config and code-verification requests and reports each outcome through a
 * callback that takes either a result or an error message. Each request builds a Retrofit service,
 * maps the raw body through CharityResponseParser, and hands the stream to requestAndErrorBack,
 * whose ApiCallback routes to success or failure. On failure the error text comes from
 * extractErrorMessage. On success the config is passed straight through, while a verify result is
 * also checked for its success flag. A successful callback always receives an empty error string.
 */
package app.charity;

import charitydata.CharityConfig;
import charitydata.CharityInfo;

import com.alibaba.fastjson.JSONObject;
import com.chat.base.base.WKBaseModel;

import org.json.JSONException;

import io.reactivex.rxjava3.core.Observable;

import app.network.ApiCallback;

public class CharityModel extends WKBaseModel {

    private CharityModel() {
    }

    public static CharityModel getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Holder idiom: the instance is created when this nested class is first loaded, which the JVM
     * does once, so getInstance needs no locking.
     */
    private abstract static class SingletonHolder {
        private static final CharityModel instance = new CharityModel();

        static CharityModel getInstance() {
            return instance;
        }
    }

    public interface ConfigCallback {
        void onConfigResult(CharityConfig config, String errorMessage);
    }

    public interface VerifyCallback {
        void onVerifyResult(CharityInfo charityInfo, String errorMessage);
    }

    public void fetchConfig(ConfigCallback callback) {
        Observable<CharityConfig> observable = WKBaseModel.createService(CharityApi.class)
                .getConfig()
                .map(CharityResponseParser::parseConfigResponse);
        requestAndErrorBack(observable, new ApiCallback<CharityConfig>() {
            @Override
            public void onSuccess(CharityConfig data) {
                handleConfig(data);
            }

            @Override
            public void onFail(int code, String msg, String result) {
                callback.onConfigResult(null, extractErrorMessage(msg, result));
            }

            void handleConfig(CharityConfig data) {
                callback.onConfigResult(data, "");
            }
        });
    }

    public void verifyCode(String code, VerifyCallback callback) {
        JSONObject params = buildCharityParams(code);
        Observable<CharityInfo> observable = WKBaseModel.createService(CharityApi.class)
                .verifyCode(params)
                .map(CharityResponseParser::parseVerifyResponse);
        requestAndErrorBack(observable, new ApiCallback<CharityInfo>() {
            @Override
            public void onSuccess(CharityInfo data) {
                handleVerify(data);
            }

            @Override
            public void onFail(int code, String msg, String result) {
                callback.onVerifyResult(null, extractErrorMessage(msg, result));
            }

            void handleVerify(CharityInfo data) {
                // A null result, or one whose success flag is false, is reported as an error. When
                // the object exists, its own error message replaces the fixed fallback text.
                if (data == null || !data.success) {
                    String message = "验证码错误";
                    if (data != null) {
                        message = data.getErrorMessage();
                    }
                    callback.onVerifyResult(null, message);
                } else {
                    callback.onVerifyResult(data, "");
                }
            }
        });
    }

    public static JSONObject buildCharityParams(String code) {
        JSONObject params = new JSONObject();
        params.put("page_id", "charity");
        // A null code is sent as an empty string; otherwise surrounding whitespace is trimmed, so
        // " 123 " is sent as "123".
        params.put("code", code == null ? "" : code.trim());
        return params;
    }

    // Prefers the message from the response body, then the given message, then a default text.
    static String extractErrorMessage(String msg, String result) {
        // The body's "message" key wins over its "msg" key, and both win over the msg argument.
        // For example, result {"msg":"x"} with msg "y" returns "x". A body that is not valid JSON
        // falls through to msg.
        if (result != null && !result.trim().isEmpty()) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                String message = jsonObject.optString("message");
                if (message != null && !message.trim().isEmpty()) {
                    return message.trim();
                }
                String legacyMsg = jsonObject.optString("msg");
                if (legacyMsg != null && !legacyMsg.trim().isEmpty()) {
                    return legacyMsg.trim();
                }
            } catch (JSONException e) {
                // ignore
            }
        }
        if (msg != null && !msg.trim().isEmpty()) {
            return msg.trim();
        }
        return "网络请求失败，请稍后重试";
    }
}
