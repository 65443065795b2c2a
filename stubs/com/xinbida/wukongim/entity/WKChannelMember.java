// Stand-in for the WuKong IM SDK's channel member entity (the SDK is not served here): a member of
// a group as the device store keeps it (ChannelMembersManager). Called members only.
package com.xinbida.wukongim.entity;

public class WKChannelMember {
    public String memberUID;
    /** 1 when the member is a robot. */
    public int robot;
    public String memberName;
    public String memberRemark;
}
