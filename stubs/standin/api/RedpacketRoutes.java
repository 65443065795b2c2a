/*
 * Stand-in for the app's API server, the red packets' endpoints (see ApiServer; state in
 * RedpacketState, money through WalletState):
 *   GET  redpacket/covers                    -> [{cover_id, name, image_url, sort, enabled}], enabled ones by sort
 *   POST redpacket/send {channel_id, channel_type, type "lucky"/"normal", amount_cent (total), count,
 *        message, trade_password, request_no, cover_id?} -> the packet; pays the total ("redpacket_send");
 *        400 {msg} for a count outside 1-100, a total below one cent a part, a bad type or cover, and
 *        the wallet's refusals (frozen, password, balance). A request_no already sent answers as before.
 *   GET  redpacket/detail?redpacket_no=      -> the packet as the user sees it (my_claimed, ...)
 *   GET  redpacket/claims?redpacket_no=      -> [{claimer_uid, amount_cent, is_best_luck, claimed_at}]
 *   POST redpacket/claim {redpacket_no}      -> {amount (yuan string), amount_cent}; credits "redpacket_receive"
 *   GET  redpacket/records?type=received|sent&page=&page_size=&start_time=&end_time= (seconds)
 *        -> {list, count, summary {amount_cent, packet_count, best_luck_count}}
 * Admin (a run's or test's own calls):
 *   POST admin/redpacket/covers {cover_id, name, image_url, sort, enabled}  adds a cover
 *   POST admin/redpacket/expire {redpacket_no}   expires it now; the rest is refunded ("redpacket_refund")
 */
package standin.api;

import com.alibaba.fastjson.JSONObject;

final class RedpacketRoutes {
    static void register(ApiServer server) {
        WalletState wallets = server.state(WalletState.class, WalletState::new);
        RedpacketState packets = server.state(RedpacketState.class, () -> new RedpacketState(wallets));
        server.route("GET", "redpacket/covers", r -> packets.covers());
        server.route("POST", "redpacket/send", r -> packets.send(r.requireUid(), r.json()));
        server.route("GET", "redpacket/detail", r -> packets.detail(r.requireUid(), r.query("redpacket_no")));
        server.route("GET", "redpacket/claims", r -> packets.claims(r.query("redpacket_no")));
        server.route("POST", "redpacket/claim", r -> packets.claim(r.requireUid(), r.json().getString("redpacket_no")));
        server.route("GET", "redpacket/records", r -> packets.records(r.requireUid(), r.query("type"),
                (int) number(r, "page", 1), (int) number(r, "page_size", 20), number(r, "start_time", 0), number(r, "end_time", Long.MAX_VALUE)));
        server.route("POST", "admin/redpacket/covers", r -> {
            packets.putCover(r.json());
            return packets.covers();
        });
        server.route("POST", "admin/redpacket/expire", r -> packets.expire(r.json().getString("redpacket_no")));
    }

    /**
     * An absent or empty value gives the fallback, so end_time defaults to Long.MAX_VALUE and
     * records are unbounded above. A non-numeric value throws, and ApiServer answers that with a
     * 500.
     */
    private static long number(ApiServer.Request request, String name, long fallback) {
        String value = request.query(name);
        return value == null || value.isEmpty() ? fallback : Long.parseLong(value);
    }
}
