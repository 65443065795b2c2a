// Stand-in for the WuKong IM SDK's message content (the SDK is not served here): a message's
// body, written to and read from JSON by each content type, and parcelled with its common fields.
package com.xinbida.wukongim.msgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONObject;

public class WKMessageContent implements Parcelable {
    public int type;
    public String content;
    public String fromUID;
    public String fromName;
    public String searchableWord;
    public String robotID;
    public String topicID;
    public int mentionAll;
    public int flame;
    public int flameSecond;
    /** The mentions, the replied-to message and the text's entities, as the sender sets them. */
    public Object mentionInfo;
    public Object reply;
    public List<?> entities;

    public WKMessageContent() {
    }

    protected WKMessageContent(Parcel in) {
        // The Parcel constructor reads the fields in the same order writeToParcel writes them, so
        // the two must change together; mentionInfo, reply and entities are never parcelled here
        // and come back null.
        type = in.readInt();
        content = in.readString();
        fromUID = in.readString();
        fromName = in.readString();
        searchableWord = in.readString();
        robotID = in.readString();
        topicID = in.readString();
        mentionAll = in.readInt();
        flame = in.readInt();
        flameSecond = in.readInt();
    }

    public JSONObject encodeMsg() {
        return new JSONObject();
    }

    public WKMessageContent decodeMsg(JSONObject jsonObject) {
        return this;
    }

    /** The text a conversation list shows for the message. */
    public String getDisplayContent() {
        return content;
    }

    public String getSearchableWord() {
        return searchableWord;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(fromUID);
        dest.writeString(fromName);
        dest.writeString(searchableWord);
        dest.writeString(robotID);
        dest.writeString(topicID);
        dest.writeInt(mentionAll);
        dest.writeInt(flame);
        dest.writeInt(flameSecond);
    }
}
