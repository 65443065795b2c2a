/*
 * A red packet message content with type code 7001. It converts to and from JSON with snake_case
 * keys and to and from a Parcel. decodeMsg and encodeMsg use the same key names, and writeToParcel
 * and the Parcel constructor handle the fields in the same order after the superclass part. Its
 * display and search text are both one localized string from app resources, not any of its fields.
 */
package com.chat.uikit.chat.msgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.resid.AppContextHolder;

import com.chat.uikit.StringIds;
import com.xinbida.wukongim.msgmodel.WKMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

public class WKRedpacketContent extends WKMessageContent {
    public String redpacketNo;
    public String redpacketType;
    public long totalAmountCent;
    public int totalCount;
    public String message;
    public long expireAt;
    public String coverId;
    public String coverName;
    public String coverUrl;

    public WKRedpacketContent() {
        // The type is set in the no-argument constructor, so an instance created empty and then
        // filled by decodeMsg already carries 7001.
        type = 7001;
    }

    @Override
    public WKMessageContent decodeMsg(JSONObject jsonObject) {
        // Absent keys give empty strings and 0 values, so a sparse payload decodes without error.
        redpacketNo = jsonObject.optString("redpacket_no");
        redpacketType = jsonObject.optString("redpacket_type");
        totalAmountCent = jsonObject.optLong("total_amount_cent");
        totalCount = jsonObject.optInt("total_count");
        message = jsonObject.optString("message");
        expireAt = jsonObject.optLong("expire_at");
        coverId = jsonObject.optString("cover_id");
        coverName = jsonObject.optString("cover_name");
        coverUrl = jsonObject.optString("cover_url");
        return this;
    }

    @NonNull
    @Override
    public JSONObject encodeMsg() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is swallowed, leaving only the keys put before it. org.json removes a
        // key that is put with a null value, so null strings are left out of the output.
        try {
            jsonObject.put("redpacket_no", redpacketNo);
            jsonObject.put("redpacket_type", redpacketType);
            jsonObject.put("total_amount_cent", totalAmountCent);
            jsonObject.put("total_count", totalCount);
            jsonObject.put("message", message);
            jsonObject.put("expire_at", expireAt);
            jsonObject.put("cover_id", coverId);
            jsonObject.put("cover_name", coverName);
            jsonObject.put("cover_url", coverUrl);
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }

    @Override
    public String getDisplayContent() {
        // Reads the string through the app-wide context holder, so that holder must have a context
        // when this is called; the text follows the current locale.
        return AppContextHolder.getInstance().getContext().getString(StringIds.redpacket_display);
    }

    @Override
    public String getSearchableWord() {
        // Search uses the same localized label, so a red packet is found by that label and not by
        // its message text.
        return getDisplayContent();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part is written first, matching super(in) in the Parcel constructor. The
        // nine fields after it must be read back in exactly this order and with these types, or
        // later values come back shifted.
        super.writeToParcel(dest, flags);
        dest.writeString(redpacketNo);
        dest.writeString(redpacketType);
        dest.writeLong(totalAmountCent);
        dest.writeInt(totalCount);
        dest.writeString(message);
        dest.writeLong(expireAt);
        dest.writeString(coverId);
        dest.writeString(coverName);
        dest.writeString(coverUrl);
    }

    protected WKRedpacketContent(Parcel in) {
        super(in);
        redpacketNo = in.readString();
        redpacketType = in.readString();
        totalAmountCent = in.readLong();
        totalCount = in.readInt();
        message = in.readString();
        expireAt = in.readLong();
        coverId = in.readString();
        coverName = in.readString();
        coverUrl = in.readString();
    }

    /**
     * Android reads this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<WKRedpacketContent> CREATOR = new Parcelable.Creator<WKRedpacketContent>() {
        @Override
        public WKRedpacketContent createFromParcel(Parcel in) {
            return new WKRedpacketContent(in);
        }

        @Override
        public WKRedpacketContent[] newArray(int size) {
            return new WKRedpacketContent[size];
        }
    };
}
