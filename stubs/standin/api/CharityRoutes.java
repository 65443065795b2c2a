/*
 * Stand-in for the app's API server, the Discovery tab's charity endpoints (see ApiServer):
 *   GET  discovery/charity/config  -> {enabled, title}
 *   POST discovery/charity/verify  {page_id:"charity", code} -> {success, url} for a valid code,
 *        {success:false, message} for an unknown one; 400 {msg} when charity is closed, the page
 *        is not "charity" or the code is blank.
 * Admin (a run's or test's own calls):
 *   POST admin/charity/config {enabled, title}   sets the configuration (starts disabled)
 *   POST admin/charity/codes  {code, url}        makes code valid, opening url
 */
package standin.api;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class CharityRoutes {
    private volatile boolean enabled;
    private volatile String title;
    private final Map<String, String> urlsByCode = new ConcurrentHashMap<>();

    static void register(ApiServer server) {
        CharityRoutes charity = server.state(CharityRoutes.class, CharityRoutes::new);
        server.route("GET", "discovery/charity/config", r -> charity.config());
        server.route("POST", "discovery/charity/verify", r -> charity.verify(r.json()));
        server.route("POST", "admin/charity/config", r -> {
            JSONObject body = r.json();
            charity.enabled = body.getBooleanValue("enabled");
            charity.title = body.getString("title");
            return charity.config();
        });
        server.route("POST", "admin/charity/codes", r -> {
            JSONObject body = r.json();
            String code = body.getString("code");
            if (code == null || code.trim().isEmpty() || body.getString("url") == null) {
                throw new ApiServer.Failure(400, "code and url are required");
            }
            charity.urlsByCode.put(code.trim(), body.getString("url"));
            return new JSONObject();
        });
    }

    private JSONObject config() {
        JSONObject config = new JSONObject();
        config.put("enabled", enabled);
        config.put("title", title);
        return config;
    }

    private JSONObject verify(JSONObject body) {
        // The checks run page, then enabled, then code, so a wrong page_id is refused even while
        // charity is closed. An unknown code is not a failure; it answers success false.
        if (!"charity".equals(body.getString("page_id"))) {
            throw new ApiServer.Failure(400, "页面不存在");
        }
        if (!enabled) {
            throw new ApiServer.Failure(400, "慈善公益暂未开放");
        }
        String code = body.getString("code") == null ? "" : body.getString("code").trim();
        if (code.isEmpty()) {
            throw new ApiServer.Failure(400, "小程序码不能为空");
        }
        JSONObject result = new JSONObject();
        String url = urlsByCode.get(code);
        result.put("success", url != null);
        if (url != null) {
            result.put("url", url);
        } else {
            result.put("message", "小程序码无效或已过期");
        }
        return result;
    }
}
