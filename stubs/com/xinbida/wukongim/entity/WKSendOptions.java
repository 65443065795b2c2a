// Stand-in for the WuKong IM SDK's send options (the SDK is not served here): what a message is
// sent with beside its content (MsgManager.sendWithOptions). Called members only.
package com.xinbida.wukongim.entity;

public class WKSendOptions {
    public String robotID;
    public String topicID;
    public Object setting;
    public Object header;
    public long expire;
    public int flame;
    public int flameSecond;
}
