// Stand-in for the WuKong IM SDK's channel entity (the SDK is not served here): a chat (personal
// or group) as the device store keeps it. Called members only.
package com.xinbida.wukongim.entity;

public class WKChannel {
    public String channelID;
    public byte channelType;
    /** 1 when the channel is a robot. */
    public int robot;
    public String channelName;
    public String channelRemark;
    public String avatarCacheKey;
}
