// Stand-in for the WuKong IM SDK's ChannelMembersManager (the SDK is not served here): keeps channel members
// in the device database (WKIMApplication.getDbHelper()). The members the app calls are added here.
package com.xinbida.wukongim.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xinbida.wukongim.WKIMApplication;
import com.xinbida.wukongim.entity.WKChannelMember;

import java.util.ArrayList;
import java.util.List;

public class ChannelMembersManager {
    private static final String TABLE_SQL = "CREATE TABLE IF NOT EXISTS channel_members (channel_id TEXT NOT NULL, "
            + "channel_type INTEGER NOT NULL, member_uid TEXT NOT NULL, robot INTEGER NOT NULL DEFAULT 0, "
            + "member_name TEXT, member_remark TEXT, "
            + "UNIQUE(channel_id, channel_type, member_uid))";

    private SQLiteDatabase db() {
        return WKIMApplication.getInstance().getDbHelper().getDb(TABLE_SQL);
    }

    /** The channel's members that are robots (robot = 1), in the order they were stored. */
    public List<WKChannelMember> getRobotMembers(String channelID, byte channelType) {
        List<WKChannelMember> members = new ArrayList<>();
        try (Cursor cursor = db().rawQuery("SELECT member_uid, robot FROM channel_members WHERE channel_id=? AND channel_type=? AND robot=1 ORDER BY rowid",
                new String[]{channelID, String.valueOf(channelType)})) {
            while (cursor.moveToNext()) {
                WKChannelMember member = new WKChannelMember();
                member.memberUID = cursor.getString(0);
                member.robot = cursor.getInt(1);
                members.add(member);
            }
        }
        return members;
    }

    /** The stored member of the channel, or null. */
    public WKChannelMember getMember(String channelID, byte channelType, String uid) {
        try (Cursor cursor = db().rawQuery("SELECT member_name, member_remark FROM channel_members WHERE channel_id=? AND channel_type=? AND member_uid=?",
                new String[]{channelID, String.valueOf(channelType), uid})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            WKChannelMember member = new WKChannelMember();
            member.memberUID = uid;
            member.memberName = cursor.getString(0);
            member.memberRemark = cursor.getString(1);
            return member;
        }
    }
}
