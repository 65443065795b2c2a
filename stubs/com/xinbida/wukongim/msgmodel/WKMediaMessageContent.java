// Stand-in for the WuKong IM SDK's media content (the SDK is not served here): a file on the
// device (localPath) and, once uploaded, its url on the server.
package com.xinbida.wukongim.msgmodel;

import org.json.JSONException;
import org.json.JSONObject;

public class WKMediaMessageContent extends WKMessageContent {
    public String url;
    public String localPath;

    @Override
    public JSONObject encodeMsg() {
        JSONObject json = super.encodeMsg();
        try {
            json.put("url", url);
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public WKMessageContent decodeMsg(JSONObject jsonObject) {
        url = jsonObject.optString("url");
        return this;
    }
}
