/*
 * A plain holder with public fields; extra values may be numbers or text, and
 * WKChannelCustomerExtras.intValue reads them as ints.
 */
package com.chat.base.entity;

import java.util.Map;

/**
 * A channel's information as the server gives it: a group's number, names, avatar and its extra
 * settings (e.g. the group's switches and the user's role in it).
 */
public class ChannelInfoEntity {
    public String channel_id;
    public byte channel_type;
    public String name;
    public String remark;
    public String avatar;
    public Map<String, Object> extra;
}
