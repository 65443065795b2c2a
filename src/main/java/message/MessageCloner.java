/*
 * Builds a fresh WKMsg and fills it field by field from the source. Fields not listed here keep
 * the values a new WKMsg gives them.
 */
package message;

import com.xinbida.wukongim.entity.WKMsg;

import java.util.HashMap;

/**
 * Copies a message for a resend: the same channel, content, options and client number, with its
 * own copy of the local extras.
 */
public final class MessageCloner {
    public static WKMsg copy(WKMsg source) {
        WKMsg copy = new WKMsg();
        copy.clientMsgNO = source.clientMsgNO;
        copy.channelID = source.channelID;
        copy.channelType = source.channelType;
        copy.fromUID = source.fromUID;
        copy.type = source.type;
        copy.content = source.content;
        copy.baseContentMsgModel = source.baseContentMsgModel;
        copy.robotID = source.robotID;
        copy.topicID = source.topicID;
        copy.setting = source.setting;
        copy.header = source.header;
        copy.expireTime = source.expireTime;
        copy.flame = source.flame;
        copy.flameSecond = source.flameSecond;
        // The object fields above are shared with the source. Only the extras map gets its own
        // HashMap, a shallow copy whose values are still shared, and a null map stays null.
        copy.localExtraMap = source.localExtraMap == null ? null : new HashMap<>(source.localExtraMap);
        copy.setChannelInfo(source.getChannelInfo());
        return copy;
    }

    private MessageCloner() {
    }
}
