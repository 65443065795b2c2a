/*
 * Stand-in for the app's API server, the robot endpoints (see ApiServer):
 *   POST robot/sync [{robot_id or username, version}] -> the named robots whose version is newer
 *        than the one sent: [{robot_id, username, placeholder, inline_on, status, version,
 *        created_at, updated_at, menus:[{cmd, type, remark, robot_id, created_at, updated_at}]}]
 *   POST robot/inline_query {username, query, offset, channel_id, channel_type} -> {username,
 *        next_offset, results}: the robot's inline results whose title holds the query, PAGE at a
 *        time from offset (next_offset "" at the end); 404 {msg} for an unknown robot.
 * Admin (a run's or test's own calls):
 *   POST admin/robots {robot_id, username, placeholder, inline_on, status (default 1), version,
 *        menus:[{cmd, type, remark}], inline_results:[{title, ...}]}   stores or replaces the robot
 */
package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class RobotRoutes {
    private static final int PAGE = 20;
    private final Map<String, JSONObject> robotsById = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> inlineResults = new ConcurrentHashMap<>();

    static void register(ApiServer server) {
        RobotRoutes robots = server.state(RobotRoutes.class, RobotRoutes::new);
        server.route("POST", "robot/sync", r -> robots.sync(r.jsonArray()));
        server.route("POST", "robot/inline_query", r -> robots.inlineQuery(r.json()));
        server.route("POST", "admin/robots", r -> robots.save(r.json()));
    }

    private JSONObject save(JSONObject body) {
        String robotId = body.getString("robot_id");
        if (robotId == null || robotId.trim().isEmpty()) {
            throw new ApiServer.Failure(400, "robot_id is required");
        }
        String now = Instant.now().toString();
        JSONObject robot = new JSONObject();
        robot.put("robot_id", robotId);
        robot.put("username", body.getString("username"));
        robot.put("placeholder", body.getString("placeholder"));
        robot.put("inline_on", body.getIntValue("inline_on"));
        robot.put("status", body.containsKey("status") ? body.getIntValue("status") : 1);
        robot.put("version", body.getLongValue("version"));
        robot.put("created_at", now);
        robot.put("updated_at", now);
        JSONArray menus = new JSONArray();
        JSONArray given = body.getJSONArray("menus");
        for (int i = 0; given != null && i < given.size(); i++) {
            JSONObject menu = new JSONObject();
            menu.put("cmd", given.getJSONObject(i).getString("cmd"));
            menu.put("type", given.getJSONObject(i).getString("type"));
            menu.put("remark", given.getJSONObject(i).getString("remark"));
            menu.put("robot_id", robotId);
            menu.put("created_at", now);
            menu.put("updated_at", now);
            menus.add(menu);
        }
        robot.put("menus", menus);
        JSONArray results = body.getJSONArray("inline_results");
        inlineResults.put(robotId, results == null ? new JSONArray() : results);
        robotsById.put(robotId, robot);
        return robot;
    }

    private JSONObject find(String robotId, String username) {
        if (robotId != null) {
            return robotsById.get(robotId);
        }
        for (JSONObject robot : robotsById.values()) {
            if (username != null && username.equals(robot.getString("username"))) {
                return robot;
            }
        }
        return null;
    }

    private JSONArray sync(JSONArray asked) {
        JSONArray newer = new JSONArray();
        for (int i = 0; i < asked.size(); i++) {
            JSONObject entry = asked.getJSONObject(i);
            JSONObject robot = find(entry.getString("robot_id"), entry.getString("username"));
            if (robot != null && robot.getLongValue("version") > entry.getLongValue("version")) {
                newer.add(robot);
            }
        }
        return newer;
    }

    private JSONObject inlineQuery(JSONObject body) {
        JSONObject robot = find(null, body.getString("username"));
        if (robot == null) {
            throw new ApiServer.Failure(404, "机器人不存在");
        }
        String query = body.getString("query") == null ? "" : body.getString("query").trim();
        String offset = body.getString("offset");
        int start = offset == null || offset.trim().isEmpty() ? 0 : Integer.parseInt(offset.trim());
        JSONArray matched = new JSONArray();
        for (Object item : inlineResults.get(robot.getString("robot_id"))) {
            String title = ((JSONObject) item).getString("title");
            if (title != null && title.contains(query)) {
                matched.add(item);
            }
        }
        int end = Math.min(matched.size(), start + PAGE);
        JSONObject result = new JSONObject();
        result.put("username", robot.getString("username"));
        result.put("results", new JSONArray(matched.subList(Math.min(start, end), end)));
        result.put("next_offset", end < matched.size() ? String.valueOf(end) : "");
        return result;
    }
}
