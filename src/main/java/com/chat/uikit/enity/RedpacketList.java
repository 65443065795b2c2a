/*
 * Wraps a page of RedpacketInfo with a long count and a summary.
 */
package com.chat.uikit.enity;

import java.util.List;

public class RedpacketList {
    public List<RedpacketInfo> list;
    public long count;
    public RedpacketSummary summary;
}
