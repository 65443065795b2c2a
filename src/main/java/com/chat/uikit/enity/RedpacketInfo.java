/*
 * Holds one redpacket record in public fields, with no logic or validation. Amounts are longs, and
 * expire_at is a long while the other time fields are strings.
 */
package com.chat.uikit.enity;

public class RedpacketInfo {
    public String redpacket_no;
    public int channel_type;
    public String channel_id;
    public String sender_uid;
    public String type;
    public String message;
    public String cover_id;
    public String cover_name;
    public String cover_url;
    public long total_amount_cent;
    public int total_count;
    public int claimed_count;
    public long claimed_amount_cent;
    public String status;
    public String display_status;
    public long expire_at;
    public String refunded_at;
    public long my_claim_amount_cent;
    public boolean my_claimed;
    public String my_claimed_at;
    public long received_amount_cent;
    public String created_at;
    public String received_at;
}
