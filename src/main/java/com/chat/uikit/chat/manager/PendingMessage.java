/*
 * Groups a message body, its target channel and its send options in one mutable holder. The
 * constructor stores the given references as they are, without copying or null checks.
 */
package com.chat.uikit.chat.manager;

import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKSendOptions;
import com.xinbida.wukongim.msgmodel.WKMessageContent;

/**
 * 待发送消息的内容、频道和发送选项
 */
public class PendingMessage {
    public WKMessageContent content;
    public WKChannel channel;
    public WKSendOptions options;

    public PendingMessage(WKMessageContent content, WKChannel channel, WKSendOptions options) {
        this.channel = channel;
        this.content = content;
        this.options = options;
    }
}
