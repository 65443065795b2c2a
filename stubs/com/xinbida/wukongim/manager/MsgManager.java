// Stand-in for the WuKong IM SDK's MsgManager (the SDK is not served here): keeps messages
// in the device database (WKIMApplication.getDbHelper()). The members the app calls are added here.
// There is no IM server behind it: a message is sent once it is saved with its content (status 1);
// a media message without a url first goes through the registered attachment-upload hook, and the
// send-status hook hears each send once it settles. Registered content types are read back from
// their JSON; a message's local extras are kept beside it as JSON.
package com.xinbida.wukongim.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.xinbida.wukongim.WKIMApplication;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKMsg;
import com.xinbida.wukongim.entity.WKSendOptions;
import com.xinbida.wukongim.interfaces.ISendStatusListener;
import com.xinbida.wukongim.interfaces.IUploadAttachmentListener;
import com.xinbida.wukongim.msgmodel.WKMediaMessageContent;
import com.xinbida.wukongim.msgmodel.WKMessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgManager {
    private static final String MESSAGE_TABLE = "CREATE TABLE IF NOT EXISTS message (client_seq INTEGER PRIMARY KEY"
            + " AUTOINCREMENT, client_msg_no TEXT UNIQUE, channel_id TEXT, channel_type INTEGER, from_uid TEXT,"
            + " type INTEGER, status INTEGER, content TEXT, message_seq INTEGER, order_seq INTEGER, local_extra TEXT)";
    private volatile IUploadAttachmentListener uploadAttachmentListener;
    private volatile ISendStatusListener sendStatusListener;
    private final Map<Integer, Class<? extends WKMessageContent>> contentTypes = new ConcurrentHashMap<>();

    private SQLiteDatabase messages() {
        return WKIMApplication.getInstance().getDbHelper().getDb(MESSAGE_TABLE);
    }

    public void addOnUploadAttachListener(IUploadAttachmentListener listener) {
        uploadAttachmentListener = listener;
    }

    public String createClientMsgNO() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Saves the message as sending, uploads its attachment through the hook when it needs one, then sends it. */
    public void sendMessage(WKMsg msg) {
        if (msg.clientMsgNO == null) {
            msg.clientMsgNO = createClientMsgNO();
        }
        msg.status = 0;
        saveMsg(msg);
        IUploadAttachmentListener hook = uploadAttachmentListener;
        if (hook != null && msg.baseContentMsgModel instanceof WKMediaMessageContent
                && (((WKMediaMessageContent) msg.baseContentMsgModel).url == null
                || ((WKMediaMessageContent) msg.baseContentMsgModel).url.isEmpty())) {
            hook.onUploadAttachmentListener(msg, (success, content) -> {
                msg.baseContentMsgModel = content;
                settle(msg, success ? 1 : 2);
            });
        } else {
            settle(msg, 1);
        }
    }

    private void settle(WKMsg msg, int status) {
        msg.status = status;
        saveMsg(msg);
        ISendStatusListener listener = sendStatusListener;
        if (listener != null) {
            listener.onSendStatus(msg);
        }
    }

    public void addOnSendStatusListener(ISendStatusListener listener) {
        sendStatusListener = listener;
    }

    /** Messages of the content's type are read back as that class (made by its no-argument constructor). */
    public void registerContentMsg(Class<? extends WKMessageContent> contentClass) {
        contentTypes.put(newContent(contentClass).type, contentClass);
    }

    private static WKMessageContent newContent(Class<? extends WKMessageContent> contentClass) {
        try {
            return contentClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Sends the content to the channel as a new message, with the options' robot and settings. */
    public void sendWithOptions(WKMessageContent content, WKChannel channel, WKSendOptions options) {
        WKMsg msg = new WKMsg();
        msg.channelID = channel.channelID;
        msg.channelType = channel.channelType;
        msg.type = content.type;
        msg.baseContentMsgModel = content;
        msg.robotID = options.robotID;
        msg.topicID = options.topicID;
        msg.setting = options.setting;
        msg.header = options.header;
        msg.expireTime = options.expire;
        msg.flame = options.flame;
        msg.flameSecond = options.flameSecond;
        msg.setChannelInfo(channel);
        sendMessage(msg);
    }

    /** Saves the message (setting its client sequence); the stand-in keeps no conversation list. */
    public void saveAndUpdateConversationMsg(WKMsg msg, boolean addRedDot) {
        saveMsg(msg);
    }

    /**
     * The refresh argument is ignored, so no listener hears of the change, unlike the SDK, which
     * notifies its message-refresh listeners when refresh is true.
     */
    public boolean updateContentAndRefresh(String clientMsgNO, WKMessageContent content, boolean refresh) {
        ContentValues values = new ContentValues();
        values.put("content", content.encodeMsg().toString());
        return messages().update("message", values, "client_msg_no=?", new String[]{clientMsgNO}) > 0;
    }

    public boolean updateLocalExtraWithClientMsgNO(String clientMsgNO, HashMap<String, Object> localExtra) {
        ContentValues values = new ContentValues();
        values.put("local_extra", localExtra == null ? null : new JSONObject(localExtra).toString());
        return messages().update("message", values, "client_msg_no=?", new String[]{clientMsgNO}) > 0;
    }

    public void deleteWithClientMsgNO(String clientMsgNO) {
        messages().delete("message", "client_msg_no=?", new String[]{clientMsgNO});
    }

    /** Inserts or updates the message by its client number; returns its client sequence. */
    public long saveMsg(WKMsg msg) {
        if (msg.baseContentMsgModel != null) {
            msg.content = msg.baseContentMsgModel.encodeMsg().toString();
        }
        SQLiteDatabase db = messages();
        if (msg.orderSeq <= 0) { // after the channel's last message
            msg.orderSeq = DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(order_seq), 0) + 1 FROM message WHERE channel_id=? AND channel_type=?",
                    new String[]{msg.channelID, String.valueOf(msg.channelType)});
        }
        ContentValues values = new ContentValues();
        values.put("client_msg_no", msg.clientMsgNO);
        values.put("channel_id", msg.channelID);
        values.put("channel_type", msg.channelType);
        values.put("from_uid", msg.fromUID);
        values.put("type", msg.type);
        values.put("status", msg.status);
        values.put("content", msg.content);
        values.put("message_seq", msg.messageSeq);
        values.put("order_seq", msg.orderSeq);
        if (msg.localExtraMap != null) {
            values.put("local_extra", new JSONObject(msg.localExtraMap).toString());
        }
        if (msg.clientSeq > 0 && db.update("message", values, "client_seq=?", new String[]{String.valueOf(msg.clientSeq)}) > 0) {
            return msg.clientSeq;
        }
        msg.clientSeq = db.insertWithOnConflict("message", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return msg.clientSeq;
    }

    public WKMsg getWithClientMsgNO(String clientMsgNO) {
        try (Cursor cursor = messages().query("message", null, "client_msg_no=?", new String[]{clientMsgNO}, null, null, null)) {
            return cursor.moveToFirst() ? read(cursor) : null;
        }
    }

    private WKMsg read(Cursor cursor) {
        WKMsg msg = new WKMsg();
        msg.clientSeq = cursor.getLong(cursor.getColumnIndexOrThrow("client_seq"));
        msg.clientMsgNO = cursor.getString(cursor.getColumnIndexOrThrow("client_msg_no"));
        msg.channelID = cursor.getString(cursor.getColumnIndexOrThrow("channel_id"));
        msg.channelType = (byte) cursor.getInt(cursor.getColumnIndexOrThrow("channel_type"));
        msg.fromUID = cursor.getString(cursor.getColumnIndexOrThrow("from_uid"));
        msg.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        msg.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        msg.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        msg.messageSeq = cursor.getInt(cursor.getColumnIndexOrThrow("message_seq"));
        msg.orderSeq = cursor.getLong(cursor.getColumnIndexOrThrow("order_seq"));
        try {
            Class<? extends WKMessageContent> contentClass = contentTypes.get(msg.type);
            if (contentClass != null && msg.content != null) {
                msg.baseContentMsgModel = newContent(contentClass).decodeMsg(new JSONObject(msg.content));
            }
            String extra = cursor.getString(cursor.getColumnIndexOrThrow("local_extra"));
            if (extra != null) {
                JSONObject json = new JSONObject(extra);
                msg.localExtraMap = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    msg.localExtraMap.put(key, json.get(key));
                }
            }
        } catch (JSONException ignored) {
        }
        return msg;
    }

    /**
     * The sender's messages in the channel, newest first, at most limit of them: those before
     * oldestOrderSeq, or from the newest when it is 0.
     */
    public List<WKMsg> getWithFromUID(String channelID, byte channelType, String fromUID, long oldestOrderSeq, int limit) {
        List<WKMsg> list = new ArrayList<>();
        try (Cursor cursor = messages().rawQuery("SELECT * FROM message WHERE channel_id=? AND channel_type=? AND from_uid=?"
                        + " AND order_seq<? ORDER BY order_seq DESC LIMIT ?",
                new String[]{channelID, String.valueOf(channelType), fromUID,
                        String.valueOf(oldestOrderSeq > 0 ? oldestOrderSeq : Long.MAX_VALUE), String.valueOf(limit)})) {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        }
        return list;
    }

    /** The order seq of the stored message with this message seq in the channel, or 0. */
    public long getMessageOrderSeq(long messageSeq, String channelID, byte channelType) {
        return DatabaseUtils.longForQuery(messages(), "SELECT IFNULL(MAX(order_seq), 0) FROM message WHERE message_seq=? AND channel_id=? AND channel_type=?",
                new String[]{String.valueOf(messageSeq), channelID, String.valueOf(channelType)});
    }
}
