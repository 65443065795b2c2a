/*
 * Stand-in for the app's API server, the group administration endpoints (see ApiServer). Roles: 0 a
 * member, 1 the owner, 2 a manager; status 1, or 2 on the group's blacklist. The requesting user
 * (header uid) must be a member (403 otherwise; 404 for an unknown group):
 *   GET    groups/{group_no}                  -> {channel_id, channel_type:2, name, remark, avatar,
 *          extra:{allow_view_history_msg, allow_member_pinned_message, role (the user's)}}
 *   GET    groups/{group_no}/members          -> [{uid, name, remark, avatar, role, status, robot}]
 *   PUT    groups/{group_no}/setting {field: 0|1}    owner or manager; the two switches only
 *   POST   groups/{group_no}/blacklist/{add|remove} {uids}   owner or manager; add takes plain
 *          members other than the user, remove takes blacklisted ones
 *   POST   groups/{group_no}/managers {uids}  owner; plain members not blacklisted become managers
 *   DELETE groups/{group_no}/managers {uids}  owner; managers become plain members
 *   PUT    groups/{group_no}/transfer/{uid}   owner; a member not blacklisted becomes the owner and
 *          the old owner a plain member
 * Changes answer {status:200, msg:""}; a refused one 400 or 403 {status, msg} and changes nothing.
 * Admin (a run's or test's own calls):
 *   POST admin/groups {group_no, name, members:[{uid, name, role, status, robot}], settings:{field: 0|1}}
 *        makes (or replaces) the group; status defaults to 1, robot (1 for a robot) and the switches to 0
 *   GET  admin/groups/{group_no}               -> the group as the admin call gives it
 */
package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class GroupRoutes {
    private static final List<String> SWITCHES = List.of("allow_view_history_msg", "allow_member_pinned_message");
    private final Map<String, JSONObject> groups = new ConcurrentHashMap<>();

    static void register(ApiServer server) {
        GroupRoutes state = server.state(GroupRoutes.class, GroupRoutes::new);
        server.route("POST", "admin/groups", r -> state.seed(r.json()));
        server.route("GET", "admin/groups/{group_no}", r -> state.group(r.param("group_no")));
        server.route("GET", "groups/{group_no}", r -> state.info(r.param("group_no"), r.requireUid()));
        server.route("GET", "groups/{group_no}/members", r -> state.members(r.param("group_no"), r.requireUid()));
        server.route("PUT", "groups/{group_no}/setting", r -> state.setting(r.param("group_no"), r.requireUid(), r.json()));
        server.route("POST", "groups/{group_no}/blacklist/{action}", r -> state.change(r.param("group_no"), r.requireUid(), "blacklist_" + r.param("action"), r.json().getJSONArray("uids")));
        server.route("POST", "groups/{group_no}/managers", r -> state.change(r.param("group_no"), r.requireUid(), "manager_add", r.json().getJSONArray("uids")));
        server.route("DELETE", "groups/{group_no}/managers", r -> state.change(r.param("group_no"), r.requireUid(), "manager_remove", r.json().getJSONArray("uids")));
        server.route("PUT", "groups/{group_no}/transfer/{uid}", r -> state.change(r.param("group_no"), r.requireUid(), "transfer_owner", new JSONArray(List.of(r.param("uid")))));
    }

    private synchronized JSONObject seed(JSONObject body) {
        JSONObject group = new JSONObject(true);
        group.put("group_no", body.getString("group_no"));
        group.put("name", body.getString("name"));
        JSONObject members = new JSONObject(true);
        for (JSONObject member : body.getJSONArray("members").toJavaList(JSONObject.class)) {
            member.putIfAbsent("status", 1);
            member.putIfAbsent("robot", 0);
            members.put(member.getString("uid"), member);
        }
        group.put("members", members);
        JSONObject settings = new JSONObject();
        for (String field : SWITCHES) {
            JSONObject given = body.getJSONObject("settings");
            settings.put(field, given == null ? 0 : given.getIntValue(field));
        }
        group.put("settings", settings);
        groups.put(group.getString("group_no"), group);
        return group;
    }

    private JSONObject group(String groupNo) {
        JSONObject group = groups.get(groupNo);
        if (group == null) {
            throw new ApiServer.Failure(404, "群不存在");
        }
        return group;
    }

    /** The user's member record in the group; 403 for a non-member. */
    private JSONObject self(JSONObject group, String uid) {
        JSONObject member = group.getJSONObject("members").getJSONObject(uid);
        if (member == null) {
            throw new ApiServer.Failure(403, "你不是群成员");
        }
        return member;
    }

    private synchronized JSONObject info(String groupNo, String uid) {
        JSONObject group = group(groupNo);
        // extra is built from a copy of the settings, so putting the user's role into it never
        // writes role into the group's stored settings.
        JSONObject extra = new JSONObject(new HashMap<>(group.getJSONObject("settings")));
        extra.put("role", self(group, uid).getIntValue("role"));
        JSONObject info = new JSONObject();
        info.put("channel_id", groupNo);
        info.put("channel_type", 2);
        info.put("name", group.getString("name"));
        info.put("remark", "");
        info.put("avatar", "");
        info.put("extra", extra);
        return info;
    }

    private synchronized JSONArray members(String groupNo, String uid) {
        JSONObject group = group(groupNo);
        self(group, uid);
        return new JSONArray(List.copyOf(group.getJSONObject("members").values()));
    }

    private synchronized JSONObject setting(String groupNo, String uid, JSONObject body) {
        JSONObject group = group(groupNo);
        requireRole(self(group, uid), 1, 2);
        if (body.isEmpty() || !SWITCHES.containsAll(body.keySet())) {
            throw new ApiServer.Failure(400, "不支持的设置");
        }
        for (String field : body.keySet()) {
            int value = body.getIntValue(field);
            if (value != 0 && value != 1) {
                throw new ApiServer.Failure(400, "设置值无效");
            }
            group.getJSONObject("settings").put(field, value);
        }
        return ok();
    }

    /** Checks every uid against the operation's rule first, then applies it to all of them. */
    private synchronized JSONObject change(String groupNo, String uid, String operation, JSONArray uids) {
        JSONObject group = group(groupNo);
        JSONObject self = self(group, uid);
        // Blacklist operations accept the owner or a manager, while the manager and transfer
        // operations accept the owner only. The first loop checks every target before the second
        // loop changes any, so one bad uid leaves the whole group untouched.
        requireRole(self, operation.startsWith("blacklist_") ? new int[]{1, 2} : new int[]{1});
        if (uids == null || uids.isEmpty() || (operation.equals("transfer_owner") && uids.size() != 1)) {
            throw new ApiServer.Failure(400, "请选择成员");
        }
        for (String target : uids.toJavaList(String.class)) {
            JSONObject member = group.getJSONObject("members").getJSONObject(target);
            if (member == null || target.equals(uid) || !allowed(operation, member.getIntValue("role"), member.getIntValue("status"))) {
                throw new ApiServer.Failure(400, "成员 " + target + " 不能进行此操作");
            }
        }
        for (String target : uids.toJavaList(String.class)) {
            JSONObject member = group.getJSONObject("members").getJSONObject(target);
            switch (operation) {
                case "blacklist_add": member.put("status", 2); break;
                case "blacklist_remove": member.put("status", 1); break;
                case "manager_add": member.put("role", 2); break;
                case "manager_remove": member.put("role", 0); break;
                // This branch is transfer_owner, which the size check has limited to one target:
                // the target becomes the owner and the caller becomes a plain member.
                default: member.put("role", 1); self.put("role", 0);
            }
        }
        return ok();
    }

    private static boolean allowed(String operation, int role, int status) {
        switch (operation) {
            case "blacklist_add":
            case "manager_add":
                return role == 0 && status != 2;
            case "blacklist_remove":
                return status == 2;
            case "manager_remove":
                return role == 2;
            case "transfer_owner":
                return role != 1 && status != 2;
            default:
                throw new ApiServer.Failure(404, "no such operation: " + operation);
        }
    }

    private static void requireRole(JSONObject member, int... roles) {
        for (int role : roles) {
            if (member.getIntValue("role") == role) {
                return;
            }
        }
        throw new ApiServer.Failure(403, "没有权限");
    }

    private static JSONObject ok() {
        JSONObject result = new JSONObject();
        result.put("status", 200);
        result.put("msg", "");
        return result;
    }
}
