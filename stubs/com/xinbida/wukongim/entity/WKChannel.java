// Stand-in for the WuKong IM SDK's channel entity (the SDK is not served here): a chat (personal
// or group) as the device store keeps it (ChannelManager). Called members only.
package com.xinbida.wukongim.entity;

import java.util.HashMap;

public class WKChannel {
    public String channelID;
    public byte channelType;
    /** 1 when the channel is a robot. */
    public int robot;
    public String channelName;
    public String channelRemark;
    public String avatar;
    public String avatarCacheKey;
    /** The server's extra settings of the channel, e.g. a group's switches and the user's role. */
    public HashMap<String, Object> remoteExtraMap;

    public WKChannel() {
    }

    public WKChannel(String channelID, byte channelType) {
        this.channelID = channelID;
        this.channelType = channelType;
    }
}
