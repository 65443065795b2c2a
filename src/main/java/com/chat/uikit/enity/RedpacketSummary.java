/*
 * Holds three long totals, with no logic.
 */
package com.chat.uikit.enity;

public class RedpacketSummary {
    public long amount_cent;
    public long packet_count;
    public long best_luck_count;
}
