/*
 * Holds one claim record in public fields, with no logic.
 */
package com.chat.uikit.enity;

public class RedpacketClaim {
    public String redpacket_no;
    public String claimer_uid;
    public long amount_cent;
    public boolean is_best_luck;
    public String claimed_at;
}
