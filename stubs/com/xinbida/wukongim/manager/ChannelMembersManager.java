// Stand-in for the WuKong IM SDK's ChannelMembersManager (the SDK is not served here): keeps channel members
// in the device database (WKIMApplication.getDbHelper()). The members the app calls are added here.
package com.xinbida.wukongim.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xinbida.wukongim.WKIMApplication;
import com.xinbida.wukongim.entity.WKChannelMember;
import com.xinbida.wukongim.interfaces.IGetChannelMemberListResult;

import java.util.ArrayList;
import java.util.List;

public class ChannelMembersManager {
    private static final String TABLE_SQL = "CREATE TABLE IF NOT EXISTS channel_members (channel_id TEXT NOT NULL, "
            + "channel_type INTEGER NOT NULL, member_uid TEXT NOT NULL, member_name TEXT, member_remark TEXT, "
            + "member_avatar TEXT, member_avatar_cache_key TEXT, role INTEGER NOT NULL DEFAULT 0, "
            + "status INTEGER NOT NULL DEFAULT 1, robot INTEGER NOT NULL DEFAULT 0, "
            + "UNIQUE(channel_id, channel_type, member_uid))";
    private static final String MEMBER_COLUMNS = "channel_id, channel_type, member_uid, member_name, member_remark, "
            + "member_avatar, member_avatar_cache_key, role, status, robot";

    private SQLiteDatabase db() {
        return WKIMApplication.getInstance().getDbHelper().getDb(TABLE_SQL);
    }

    /** The channel's members that are robots (robot = 1), in the order they were stored. */
    public List<WKChannelMember> getRobotMembers(String channelID, byte channelType) {
        return query("WHERE channel_id=? AND channel_type=? AND robot=1 ORDER BY rowid", new String[]{channelID, String.valueOf(channelType)});
    }

    /** The stored member of the channel, or null. */
    public WKChannelMember getMember(String channelID, byte channelType, String uid) {
        List<WKChannelMember> members = query("WHERE channel_id=? AND channel_type=? AND member_uid=?",
                new String[]{channelID, String.valueOf(channelType), uid});
        return members.isEmpty() ? null : members.get(0);
    }

    /**
     * A page (from 1) of the channel's members in the order they were stored; a non-empty keyword
     * keeps those whose name or remark holds it. hasMore tells whether a further page has any.
     */
    public void getWithPageOrSearch(String channelID, byte channelType, String keyword, int page, int limit, IGetChannelMemberListResult result) {
        String like = "%" + (keyword == null ? "" : keyword) + "%";
        List<WKChannelMember> members = query("WHERE channel_id=? AND channel_type=? AND (IFNULL(member_name, '') LIKE ? OR IFNULL(member_remark, '') LIKE ?) "
                        + "ORDER BY rowid LIMIT ? OFFSET ?",
                new String[]{channelID, String.valueOf(channelType), like, like, String.valueOf(limit + 1), String.valueOf((page - 1) * limit)});
        boolean hasMore = members.size() > limit;
        result.onResult(hasMore ? members.subList(0, limit) : members, hasMore);
    }

    /** Stores each member; a member already stored (same channel and uid) is updated in its place. */
    public void save(List<WKChannelMember> members) {
        SQLiteDatabase db = db();
        for (WKChannelMember member : members) {
            ContentValues values = new ContentValues();
            values.put("channel_id", member.channelID);
            values.put("channel_type", member.channelType);
            values.put("member_uid", member.memberUID);
            values.put("member_name", member.memberName);
            values.put("member_remark", member.memberRemark);
            values.put("member_avatar", member.memberAvatar);
            values.put("member_avatar_cache_key", member.memberAvatarCacheKey);
            values.put("role", member.role);
            values.put("status", member.status);
            values.put("robot", member.robot);
            if (db.update("channel_members", values, "channel_id=? AND channel_type=? AND member_uid=?",
                    new String[]{member.channelID, String.valueOf(member.channelType), member.memberUID}) == 0) {
                db.insert("channel_members", null, values);
            }
        }
    }

    private List<WKChannelMember> query(String where, String[] args) {
        List<WKChannelMember> members = new ArrayList<>();
        try (Cursor cursor = db().rawQuery("SELECT " + MEMBER_COLUMNS + " FROM channel_members " + where, args)) {
            while (cursor.moveToNext()) {
                WKChannelMember member = new WKChannelMember();
                member.channelID = cursor.getString(0);
                member.channelType = (byte) cursor.getInt(1);
                member.memberUID = cursor.getString(2);
                member.memberName = cursor.getString(3);
                member.memberRemark = cursor.getString(4);
                member.memberAvatar = cursor.getString(5);
                member.memberAvatarCacheKey = cursor.getString(6);
                member.role = cursor.getInt(7);
                member.status = cursor.getInt(8);
                member.robot = cursor.getInt(9);
                members.add(member);
            }
        }
        return members;
    }
}
