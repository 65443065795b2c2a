// Stand-in for the WuKong IM SDK's message (the SDK is not served here): where it is sent, its
// content, and its local number, sequence and status (0 sending, 1 sent, 2 failed).
package com.xinbida.wukongim.entity;

import com.xinbida.wukongim.msgmodel.WKMessageContent;

import java.util.HashMap;

public class WKMsg {
    public long clientSeq;
    public String clientMsgNO;
    public String channelID;
    public byte channelType;
    public String fromUID;
    public int type;
    public int status;
    public String content;
    public WKMessageContent baseContentMsgModel;
    /** The server's sequence of the message in its channel. */
    public int messageSeq;
    /** The message's place in its channel on this device; the store sets it when it is 0. */
    public long orderSeq;
    public String robotID;
    public String topicID;
    /** The message's settings and header as the sender's options give them. */
    public Object setting;
    public Object header;
    public long expireTime;
    public int flame;
    public int flameSecond;
    /** Values the app keeps with the message on this device only (never sent). */
    public HashMap<String, Object> localExtraMap;
    private WKChannel channelInfo;

    public WKChannel getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(WKChannel channelInfo) {
        this.channelInfo = channelInfo;
    }
}
