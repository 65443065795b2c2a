/*
 * Stand-in for the app's API server, the push endpoint (see ApiServer): keeps each user's device
 * push tokens.
 *   POST user/push/token {token, uid, extra} -> {status:200}; 400 when token or uid is blank.
 * Admin (a run's or test's own calls):
 *   POST admin/push/tokens {uid}             -> {uid, tokens:[...]} in the order registered
 */
package standin.api;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

final class PushRoutes {
    private final Map<String, Set<String>> tokensByUid = new ConcurrentHashMap<>();

    static void register(ApiServer server) {
        PushRoutes push = server.state(PushRoutes.class, PushRoutes::new);
        server.route("POST", "user/push/token", r -> {
            JSONObject body = r.json();
            String token = body.getString("token");
            String uid = body.getString("uid");
            if (token == null || token.trim().isEmpty() || uid == null || uid.trim().isEmpty()) {
                throw new ApiServer.Failure(400, "token and uid are required");
            }
            // Tokens are kept per trimmed uid in a set, so registering the same token twice keeps
            // one entry; the admin lookup uses the uid as given, without trimming.
            push.tokensByUid.computeIfAbsent(uid.trim(), k -> new CopyOnWriteArraySet<>()).add(token.trim());
            return new JSONObject(Map.of("status", 200));
        });
        server.route("POST", "admin/push/tokens", r -> {
            String uid = String.valueOf(r.json().getString("uid"));
            JSONObject result = new JSONObject();
            result.put("uid", uid);
            result.put("tokens", push.tokensByUid.getOrDefault(uid, Set.of()));
            return result;
        });
    }
}
