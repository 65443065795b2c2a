/*
 * Builds the request body from the three strings and creates the PushApi service. It hands the
 * resulting Observable to the inherited request along with a callback. That callback writes a
 * debug line with the uid on success, or an error line with the code and message on failure, and
 * returns nothing to the caller.
 */
package pushclient;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.chat.base.base.WKBaseModel;
import com.chat.base.net.entity.CommonResponse;

import app.network.SimpleCallback;

/**
 * Registers a device's push token for a user with the app API; the outcome is only logged.
 */
public class PushClient extends WKBaseModel {
    private static final String TAG = "PushClient";
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final PushClient instance = new PushClient();

    public static PushClient getInstance() {
        return instance;
    }

    public void registerToken(String token, String uid, String extra) {
        JSONObject body = new JSONObject();
        body.put("token", token);
        body.put("uid", uid);
        body.put("extra", extra);
        request(createService(PushApi.class).registerToken(body), new SimpleCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse result) {
                Log.d(TAG, "push token registered for " + uid);
            }

            @Override
            public void onFail(int code, String msg) {
                Log.e(TAG, "push token not registered: " + code + " " + msg);
            }
        });
    }

    private PushClient() {
    }
}
