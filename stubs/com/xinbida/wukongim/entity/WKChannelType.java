// Stand-in for the WuKong IM SDK's channel types (the SDK is not served here).
package com.xinbida.wukongim.entity;

/**
 * Only personal and group are defined here, while the SDK's class defines further channel types.
 */
public final class WKChannelType {
    public static final byte PERSONAL = 1;
    public static final byte GROUP = 2;

    private WKChannelType() {
    }
}
