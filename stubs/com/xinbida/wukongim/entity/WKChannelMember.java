// Stand-in for the WuKong IM SDK's channel member entity (the SDK is not served here): a member of
// a group as the device store keeps it (ChannelMembersManager). Called members only.
package com.xinbida.wukongim.entity;

public class WKChannelMember {
    public String channelID;
    public byte channelType;
    public String memberUID;
    /** 1 when the member is a robot. */
    public int robot;
    public String memberName;
    public String memberRemark;
    public String memberAvatar;
    public String memberAvatarCacheKey;
    /** 0 a member, 1 the owner, 2 a manager. */
    public int role;
    /** 1 a member in good standing, 2 on the group's blacklist. */
    public int status;
}
