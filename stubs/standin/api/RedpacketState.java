/*
 * Stand-in for the app's API server (see ApiServer): the red packets' state, in memory. Sending
 * pays the total from the sender's wallet (WalletState.pay) and splits it into the parts (normal:
 * equal; lucky: random parts of at least one cent adding up to the total); a claim takes the next
 * part and credits it to the claimer once; the last claim finishes the packet and marks the best
 * luck of a lucky one. A packet past its expiry (24 hours, or now through expire()) refunds what
 * is left to the sender. Times are epoch seconds; amounts are cents.
 */
package standin.api;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public final class RedpacketState {
    private final WalletState wallets;
    private final Map<String, JSONObject> covers = new LinkedHashMap<>();
    private final Map<String, Packet> packets = new LinkedHashMap<>();
    private final Map<String, Packet> sentByRequest = new HashMap<>();
    private long sequence;

    private static final class Packet {
        String no;
        String senderUid;
        String channelId;
        int channelType;
        String type;
        String message;
        JSONObject cover;
        long totalCent;
        int count;
        long createdAt;
        long expireAt;
        String status = "active";
        String refundedAt;
        final List<Long> parts = new ArrayList<>();
        final List<Claim> claims = new ArrayList<>();
    }

    private static final class Claim {
        String uid;
        long amountCent;
        long claimedAt;
        boolean bestLuck;
    }

    RedpacketState(WalletState wallets) {
        this.wallets = wallets;
    }

    /** Adds or replaces a cover {cover_id, name, image_url, sort, enabled (default true)}. */
    public synchronized void putCover(JSONObject cover) {
        cover.putIfAbsent("enabled", true);
        covers.put(cover.getString("cover_id"), cover);
    }

    /** The enabled covers by sort. */
    public synchronized List<JSONObject> covers() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject cover : covers.values()) {
            if (cover.getBooleanValue("enabled")) {
                list.add(cover);
            }
        }
        list.sort(Comparator.comparingInt(cover -> cover.getIntValue("sort")));
        return list;
    }

    /** {channel_id, channel_type, type, amount_cent (the total), count, message, trade_password, request_no, cover_id?} */
    public synchronized JSONObject send(String uid, JSONObject body) {
        // The key joins uid and request_no, so two users may use the same number. Without a
        // request_no the lookup is skipped, yet the packet is still stored under a key ending in
        // "null".
        String requestKey = uid + "/" + body.getString("request_no");
        if (body.getString("request_no") != null && sentByRequest.containsKey(requestKey)) {
            return info(sentByRequest.get(requestKey), uid);
        }
        Packet packet = new Packet();
        packet.senderUid = uid;
        packet.channelId = body.getString("channel_id");
        packet.channelType = body.getIntValue("channel_type");
        packet.type = body.getString("type");
        packet.message = body.getString("message");
        packet.totalCent = body.getLongValue("amount_cent");
        int count = packet.count = body.getIntValue("count");
        String coverId = body.getString("cover_id");
        packet.cover = coverId == null ? null : covers.get(coverId);
        if (packet.channelId == null || packet.channelId.trim().isEmpty() || (packet.channelType != 1 && packet.channelType != 2)) {
            throw new ApiServer.Failure(400, "会话无效");
        }
        if (!"lucky".equals(packet.type) && !"normal".equals(packet.type)) {
            throw new ApiServer.Failure(400, "红包类型无效");
        }
        if (count < 1 || count > 100) {
            throw new ApiServer.Failure(400, "红包个数须为1-100个");
        }
        // Every part needs at least one cent, and a normal packet must split evenly: 300 cents
        // over 3 parts passes, while 301 is refused.
        if (packet.totalCent < count || ("normal".equals(packet.type) && packet.totalCent % count != 0)) {
            throw new ApiServer.Failure(400, "单个红包金额不能少于0.01元");
        }
        if (coverId != null && packet.cover == null) {
            throw new ApiServer.Failure(400, "红包封面不存在");
        }
        packet.no = "RP" + System.currentTimeMillis() + "_" + (++sequence);
        // Payment happens before the split, so a wallet refusal throws before the packet is
        // numbered into the maps.
        wallets.pay(uid, packet.totalCent, body.getString("trade_password"), "redpacket_send", packet.no, packet.channelId, packet.message);
        long rest = packet.totalCent;
        for (int left = count; left > 0; left--) {
            // A lucky part is drawn between 1 and min(rest - (left - 1), 2 * rest / left), which
            // leaves at least a cent for each later part; the last part takes the rest. Example
            // with 100 cents over 3 parts: the first part is drawn from 1 to 66, say 40. With 60
            // left over 2 parts, the next is drawn from 1 to 59, say 30. The last part gets the
            // remaining 30.
            long part = "normal".equals(packet.type) || left == 1 ? rest / left
                    : ThreadLocalRandom.current().nextLong(1, Math.min(rest - (left - 1), 2 * rest / left) + 1);
            packet.parts.add(part);
            rest -= part;
        }
        packet.createdAt = now();
        packet.expireAt = packet.createdAt + 24 * 3600;
        packets.put(packet.no, packet);
        sentByRequest.put(requestKey, packet);
        return info(packet, uid);
    }

    /** Takes the next part for uid: {redpacket_no, amount (yuan), amount_cent}. */
    public synchronized JSONObject claim(String uid, String no) {
        Packet packet = packet(no);
        if (packet.senderUid.equals(uid)) {
            throw new ApiServer.Failure(400, "不能领取自己发送的红包");
        }
        if (packet.channelType == 1 && !packet.channelId.equals(uid)) {
            throw new ApiServer.Failure(403, "该红包不属于你");
        }
        if (claimOf(packet, uid) != null) {
            throw new ApiServer.Failure(400, "你已领取过该红包");
        }
        if ("finished".equals(packet.status)) {
            throw new ApiServer.Failure(400, "红包已领取完");
        }
        if (!"active".equals(packet.status)) {
            throw new ApiServer.Failure(400, "红包已过期");
        }
        Claim claim = new Claim();
        claim.uid = uid;
        // Claims take the parts in the order they were drawn, so the first claimer gets the first
        // part.
        claim.amountCent = packet.parts.remove(0);
        claim.claimedAt = now();
        wallets.credit(uid, claim.amountCent, "redpacket_receive", no, packet.senderUid, null);
        packet.claims.add(claim);
        if (packet.parts.isEmpty()) {
            packet.status = "finished";
            if ("lucky".equals(packet.type)) {
                packet.claims.stream().max(Comparator.comparingLong(c -> c.amountCent)).get().bestLuck = true;
            }
        }
        JSONObject result = new JSONObject();
        result.put("redpacket_no", no);
        result.put("amount", WalletState.yuan(claim.amountCent));
        result.put("amount_cent", claim.amountCent);
        return result;
    }

    /** The packet as uid sees it. */
    public synchronized JSONObject detail(String uid, String no) {
        return info(packet(no), uid);
    }

    /** The claims in claim order: {redpacket_no, claimer_uid, amount_cent, is_best_luck, claimed_at}. */
    public synchronized List<JSONObject> claims(String no) {
        List<JSONObject> list = new ArrayList<>();
        for (Claim claim : packet(no).claims) {
            JSONObject row = new JSONObject();
            row.put("redpacket_no", no);
            row.put("claimer_uid", claim.uid);
            row.put("amount_cent", claim.amountCent);
            row.put("is_best_luck", claim.bestLuck);
            row.put("claimed_at", time(claim.claimedAt));
            list.add(row);
        }
        return list;
    }

    /** Ends the packet's time now (an admin call): what is left goes back to the sender. */
    public synchronized JSONObject expire(String no) {
        Packet packet = packet(no);
        // Math.min keeps an expiry that has already passed rather than moving it later.
        packet.expireAt = Math.min(packet.expireAt, now());
        expireIfDue(packet);
        return info(packet, packet.senderUid);
    }

    /**
     * {list, count, summary {amount_cent, packet_count, best_luck_count}}: the packets uid received
     * ("received", by claim time) or sent ("sent", by send time) within [start, end], newest first.
     */
    public synchronized JSONObject records(String uid, String type, int page, int pageSize, long start, long end) {
        List<JSONObject> rows = new ArrayList<>();
        long amountCent = 0;
        long bestLuck = 0;
        List<Packet> newestFirst = new ArrayList<>(packets.values());
        Collections.reverse(newestFirst);
        for (Packet packet : newestFirst) {
            expireIfDue(packet);
            Claim claim = claimOf(packet, uid);
            if ("sent".equals(type) && packet.senderUid.equals(uid) && packet.createdAt >= start && packet.createdAt <= end) {
                rows.add(info(packet, uid));
                amountCent += packet.totalCent;
            } else if ("received".equals(type) && claim != null && claim.claimedAt >= start && claim.claimedAt <= end) {
                JSONObject row = info(packet, uid);
                row.put("received_amount_cent", claim.amountCent);
                row.put("received_at", time(claim.claimedAt));
                rows.add(row);
                amountCent += claim.amountCent;
                bestLuck += claim.bestLuck ? 1 : 0;
            }
        }
        JSONObject summary = new JSONObject();
        summary.put("amount_cent", amountCent);
        summary.put("packet_count", rows.size());
        summary.put("best_luck_count", bestLuck);
        JSONObject result = new JSONObject();
        // A page below 1 counts as page 1; page 3 with size 20 starts at row 40, and a start past
        // the end gives an empty list. count and summary cover every matching row, not only the
        // page.
        int from = Math.min(rows.size(), (Math.max(page, 1) - 1) * pageSize);
        result.put("list", rows.subList(from, Math.min(rows.size(), from + pageSize)));
        result.put("count", rows.size());
        result.put("summary", summary);
        return result;
    }

    private Packet packet(String no) {
        Packet packet = no == null ? null : packets.get(no);
        if (packet == null) {
            throw new ApiServer.Failure(404, "红包不存在");
        }
        expireIfDue(packet);
        return packet;
    }

    private void expireIfDue(Packet packet) {
        if ("active".equals(packet.status) && now() >= packet.expireAt) {
            long rest = packet.parts.stream().mapToLong(Long::longValue).sum();
            packet.parts.clear();
            packet.status = "refunded";
            packet.refundedAt = time(now());
            wallets.credit(packet.senderUid, rest, "redpacket_refund", packet.no, null, null);
        }
    }

    private static Claim claimOf(Packet packet, String uid) {
        for (Claim claim : packet.claims) {
            if (claim.uid.equals(uid)) {
                return claim;
            }
        }
        return null;
    }

    private static JSONObject info(Packet packet, String uid) {
        Claim mine = claimOf(packet, uid);
        JSONObject info = new JSONObject();
        info.put("redpacket_no", packet.no);
        info.put("channel_id", packet.channelId);
        info.put("channel_type", packet.channelType);
        info.put("sender_uid", packet.senderUid);
        info.put("type", packet.type);
        info.put("message", packet.message);
        if (packet.cover != null) {
            info.put("cover_id", packet.cover.getString("cover_id"));
            info.put("cover_name", packet.cover.getString("name"));
            info.put("cover_url", packet.cover.getString("image_url"));
        }
        info.put("total_amount_cent", packet.totalCent);
        info.put("total_count", packet.count);
        info.put("claimed_count", packet.claims.size());
        info.put("claimed_amount_cent", packet.claims.stream().mapToLong(c -> c.amountCent).sum());
        info.put("status", packet.status);
        info.put("expire_at", packet.expireAt);
        info.put("refunded_at", packet.refundedAt);
        info.put("my_claimed", mine != null);
        info.put("my_claim_amount_cent", mine == null ? 0 : mine.amountCent);
        info.put("my_claimed_at", mine == null ? null : time(mine.claimedAt));
        info.put("created_at", time(packet.createdAt));
        return info;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(seconds * 1000));
    }
}
