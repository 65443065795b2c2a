// Stand-in for the WuKong IM SDK's ChannelManager (the SDK is not served here): keeps channels
// in the device database (WKIMApplication.getDbHelper()). The members the app calls are added here.
package com.xinbida.wukongim.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.xinbida.wukongim.WKIMApplication;
import com.xinbida.wukongim.entity.WKChannel;

import java.util.HashMap;

public class ChannelManager {
    private static final String CHANNEL_SQL = "CREATE TABLE IF NOT EXISTS channel (channel_id TEXT NOT NULL, channel_type INTEGER NOT NULL, "
            + "channel_name TEXT, channel_remark TEXT, avatar TEXT, avatar_cache_key TEXT, remote_extra TEXT, "
            + "UNIQUE(channel_id, channel_type))";

    private SQLiteDatabase db() {
        return WKIMApplication.getInstance().getDbHelper().getDb(CHANNEL_SQL);
    }

    /** The stored channel, or null. */
    public WKChannel getChannel(String channelID, byte channelType) {
        try (Cursor cursor = db().rawQuery("SELECT channel_name, channel_remark, avatar, avatar_cache_key, remote_extra FROM channel "
                + "WHERE channel_id=? AND channel_type=?", new String[]{channelID, String.valueOf(channelType)})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            WKChannel channel = new WKChannel(channelID, channelType);
            channel.channelName = cursor.getString(0);
            channel.channelRemark = cursor.getString(1);
            channel.avatar = cursor.getString(2);
            channel.avatarCacheKey = cursor.getString(3);
            if (cursor.getString(4) != null) {
                channel.remoteExtraMap = new HashMap<>(JSON.parseObject(cursor.getString(4)));
            }
            return channel;
        }
    }

    /** Stores the channel, replacing the stored one with the same id and type. */
    public void saveOrUpdateChannel(WKChannel channel) {
        // This stub stores only the id, type, name, remark, avatar, avatar cache key and remote
        // extra of a channel, so any other WKChannel field (such as its top or mute flags) comes
        // back at its default from getChannel, unlike the SDK, which keeps those fields too.
        ContentValues values = new ContentValues();
        values.put("channel_id", channel.channelID);
        values.put("channel_type", channel.channelType);
        values.put("channel_name", channel.channelName);
        values.put("channel_remark", channel.channelRemark);
        values.put("avatar", channel.avatar);
        values.put("avatar_cache_key", channel.avatarCacheKey);
        values.put("remote_extra", channel.remoteExtraMap == null ? null : JSON.toJSONString(channel.remoteExtraMap));
        db().insertWithOnConflict("channel", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
