// Stand-in for the WuKong IM SDK's video content (the SDK is not served here): message type 5, a
// video file with its cover, size, dimensions and length in seconds.
package com.xinbida.wukongim.msgmodel;

public class WKVideoContent extends WKMediaMessageContent {
    public String cover;
    public String coverLocalPath;
    public long size;
    public long second;
    public int width;
    public int height;

    public WKVideoContent() {
        type = 5;
    }
}
