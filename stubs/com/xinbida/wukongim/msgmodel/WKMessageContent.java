// Stand-in for the WuKong IM SDK's message content (the SDK is not served here): a message's
// body, written to and read from JSON by each content type.
package com.xinbida.wukongim.msgmodel;

import org.json.JSONObject;

public class WKMessageContent {
    public int type;

    public JSONObject encodeMsg() {
        return new JSONObject();
    }

    public WKMessageContent decodeMsg(JSONObject jsonObject) {
        return this;
    }
}
