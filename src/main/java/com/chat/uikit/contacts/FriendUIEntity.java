/*
 * A list item for a multi-type adapter, whose getItemType returns the public itemType field.
 */
package com.chat.uikit.contacts;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xinbida.wukongim.entity.WKChannel;

/**
 * An item of a chosen-people strip: itemType 0 a chosen person (their channel), 1 the search entry.
 */
public class FriendUIEntity implements MultiItemEntity {
    /**
     * This defaults to 0, so the constructor alone yields a chosen-person item; the search entry
     * must have itemType set to 1 explicitly.
     */
    public int itemType;
    public WKChannel channel;

    public FriendUIEntity(WKChannel channel) {
        this.channel = channel;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
