/*
 * A video message content whose JSON form carries only url, cover, size, width, height and second.
 * copyOf turns any WKVideoContent into this type by assigning each inherited field. decodeMsg
 * fills those six fields on the same object and returns it, and encodeMsg writes the same six
 * keys.
 */
package com.chat.uikit.chat.msgmodel;

import androidx.annotation.NonNull;

import com.xinbida.wukongim.msgmodel.WKMessageContent;
import com.xinbida.wukongim.msgmodel.WKVideoContent;

import org.json.JSONException;
import org.json.JSONObject;

public class WKFujixiangVideoContent extends WKVideoContent {

    /**
     * A null source yields a blank instance instead of an exception. Fields are assigned directly,
     * so object fields such as mentionInfo, reply and entities are shared with the source, not
     * duplicated.
     */
    public static WKFujixiangVideoContent copyOf(WKVideoContent source) {
        WKFujixiangVideoContent copy = new WKFujixiangVideoContent();
        if (source == null) {
            return copy;
        }
        copy.url = source.url;
        copy.cover = source.cover;
        copy.size = source.size;
        copy.width = source.width;
        copy.height = source.height;
        copy.second = source.second;
        copy.localPath = source.localPath;
        copy.coverLocalPath = source.coverLocalPath;
        copy.content = source.content;
        copy.fromUID = source.fromUID;
        copy.fromName = source.fromName;
        copy.mentionAll = source.mentionAll;
        copy.mentionInfo = source.mentionInfo;
        copy.reply = source.reply;
        copy.searchableWord = source.searchableWord;
        copy.robotID = source.robotID;
        copy.flame = source.flame;
        copy.flameSecond = source.flameSecond;
        copy.topicID = source.topicID;
        copy.entities = source.entities;
        return copy;
    }

    @Override
    public WKMessageContent decodeMsg(JSONObject jsonObject) {
        // Missing keys fall back to org.json defaults: an empty string for url and cover, and 0
        // for the numbers. Fields that are not read here, such as localPath, keep their current
        // values.
        url = jsonObject.optString("url");
        cover = jsonObject.optString("cover");
        size = jsonObject.optLong("size");
        width = jsonObject.optInt("width");
        height = jsonObject.optInt("height");
        second = jsonObject.optLong("second");
        return this;
    }

    @NonNull
    @Override
    public JSONObject encodeMsg() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException on any put is swallowed, so the returned object holds only the keys
        // written before the failure.
        try {
            jsonObject.put("url", url);
            jsonObject.put("cover", cover);
            jsonObject.put("size", size);
            jsonObject.put("width", width);
            jsonObject.put("height", height);
            jsonObject.put("second", second);
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }
}
