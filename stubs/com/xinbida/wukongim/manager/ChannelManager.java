// Stand-in for the WuKong IM SDK's ChannelManager (the SDK is not served here): keeps channels
// in the device database (WKIMApplication.getDbHelper()). The members the app calls are added here.
package com.xinbida.wukongim.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xinbida.wukongim.WKIMApplication;
import com.xinbida.wukongim.entity.WKChannel;

public class ChannelManager {
    private static final String CHANNEL_SQL = "CREATE TABLE IF NOT EXISTS channel (channel_id TEXT NOT NULL, channel_type INTEGER NOT NULL, "
            + "channel_name TEXT, channel_remark TEXT, avatar_cache_key TEXT, UNIQUE(channel_id, channel_type))";

    private SQLiteDatabase db() {
        return WKIMApplication.getInstance().getDbHelper().getDb(CHANNEL_SQL);
    }

    /** The stored channel, or null. */
    public WKChannel getChannel(String channelID, byte channelType) {
        try (Cursor cursor = db().rawQuery("SELECT channel_name, channel_remark, avatar_cache_key FROM channel WHERE channel_id=? AND channel_type=?",
                new String[]{channelID, String.valueOf(channelType)})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            WKChannel channel = new WKChannel();
            channel.channelID = channelID;
            channel.channelType = channelType;
            channel.channelName = cursor.getString(0);
            channel.channelRemark = cursor.getString(1);
            channel.avatarCacheKey = cursor.getString(2);
            return channel;
        }
    }
}
