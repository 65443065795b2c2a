/*
 * Pairs a channel member with a picked flag for the member picker.
 */
package com.chat.uikit.group;

import com.xinbida.wukongim.entity.WKChannelMember;

/**
 * A group member as a row of the member picker; checked is 1 when picked.
 */
public class GroupMemberEntity {
    public WKChannelMember member;
    /**
     * This starts at 0, not picked, until the picker sets it to 1.
     */
    public int checked;

    public GroupMemberEntity(WKChannelMember member) {
        this.member = member;
    }
}
