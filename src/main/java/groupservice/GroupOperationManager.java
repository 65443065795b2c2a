/*
 * A singleton client for group administration built on the requests of WKBaseModel. Every write
 * call builds an endpoint from GroupApi and converts the outcome to the (status, msg) pair of
 * IResultCallback through submit. Member rows in the server's JSON are mapped to WKChannelMember
 * by toMembers. The channel listeners form a shared map keyed by the caller's string, and
 * refreshMembers notifies all of them after a successful refresh.
 */
package groupservice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chat.base.base.WKBaseModel;
import com.chat.base.entity.ChannelInfoEntity;
import com.chat.base.net.entity.CommonResponse;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKChannelMember;
import com.xinbida.wukongim.entity.WKChannelType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.network.ApiCallback;
import io.reactivex.rxjava3.core.Observable;

/**
 * Group administration against the app's server: the group's switches, blacklist, managers and
 * owner, and its members. A refresh writes the group and its members into the IM store and tells
 * the channel listeners. Results arrive on the main thread as (status, msg); only 200 is success.
 */
public class GroupOperationManager extends WKBaseModel {
    /**
     * This is created eagerly, so every caller of getInstance shares the same listener map.
     */
    private static final GroupOperationManager instance = new GroupOperationManager();
    /**
     * A ConcurrentHashMap lets callers add or remove listeners while refreshMembers iterates the
     * values.
     */
    private final Map<String, IChannelInfoListener> channelListeners = new ConcurrentHashMap<>();

    public interface IChannelInfoListener {
        void onChannelInfo(int type, String channelID, ChannelInfoEntity entity);
    }

    public interface IResultCallback {
        void onResult(int status, String msg);
    }

    public interface IMembersCallback {
        void onResult(List<WKChannelMember> members);
    }

    public static GroupOperationManager getInstance() {
        return instance;
    }

    /** Listens to refreshed channel information; a listener under the same key is replaced. */
    public void addChannelListener(String key, IChannelInfoListener listener) {
        channelListeners.put(key, listener);
    }

    /** Removes the listener if it is still the one under key. */
    public void removeChannelListener(String key, IChannelInfoListener listener) {
        // The two-argument remove leaves a newer listener under the same key in place.
        channelListeners.remove(key, listener);
    }

    public void updateSwitch(String groupNo, String field, int value, IResultCallback callback) {
        JSONObject body = new JSONObject();
        // Sends a single field, so a call with field f and value 1 sends {f: 1} and leaves other
        // settings unchanged.
        body.put(field, value);
        submit(api().updateSetting(groupNo, body), callback);
    }

    /** action is "add" or "remove". */
    public void updateBlacklist(String groupNo, String action, List<String> uids, IResultCallback callback) {
        submit(api().updateBlacklist(groupNo, action, uidsBody(uids)), callback);
    }

    public void addManagers(String groupNo, List<String> uids, IResultCallback callback) {
        submit(api().addManagers(groupNo, uidsBody(uids)), callback);
    }

    public void removeManagers(String groupNo, List<String> uids, IResultCallback callback) {
        submit(api().removeManagers(groupNo, uidsBody(uids)), callback);
    }

    public void transferOwner(String groupNo, String uid, IResultCallback callback) {
        submit(api().transferOwner(groupNo, uid), callback);
    }

    /** The group's members as the server has them; an empty list when the request fails. */
    public void fetchMembers(String groupNo, IMembersCallback callback) {
        // Server rows are mapped to members before the callback, which therefore always receives a
        // list and never raw JSON.
        requestAndErrorBack(api().getMembers(groupNo).map(array -> toMembers(groupNo, array)), new ApiCallback<List<WKChannelMember>>() {
            @Override
            public void onSuccess(List<WKChannelMember> members) {
                callback.onResult(members);
            }

            @Override
            public void onFail(int code, String msg, String errJson) {
                // A failure is indistinguishable from an empty group to the caller, since both
                // deliver an empty list.
                callback.onResult(new ArrayList<>());
            }
        });
    }

    /** Fetches the group and its members, stores them in the IM store and tells the listeners. */
    public void refreshMembers(String groupNo, IResultCallback callback) {
        // zip waits for both requests, so the store is written only when both succeed; if either
        // fails nothing is saved and onFail receives the error.
        Observable<ChannelInfoEntity> refresh = Observable.zip(api().getGroupInfo(groupNo), api().getMembers(groupNo), (info, array) -> {
            WKIM.getInstance().getChannelManager().saveOrUpdateChannel(toChannel(info));
            WKIM.getInstance().getChannelMembersManager().save(toMembers(groupNo, array));
            return info;
        });
        requestAndErrorBack(refresh, new ApiCallback<ChannelInfoEntity>() {
            @Override
            public void onSuccess(ChannelInfoEntity info) {
                // Each listener receives the type and ID from the server's answer, not from
                // groupNo.
                for (IChannelInfoListener listener : channelListeners.values()) {
                    listener.onChannelInfo(info.channel_type, info.channel_id, info);
                }
                // 200 is reported explicitly here because the refresh has no CommonResponse to
                // pass on.
                callback.onResult(200, "");
            }

            @Override
            public void onFail(int code, String msg, String errJson) {
                callback.onResult(code, msg);
            }
        });
    }

    private static GroupApi api() {
        // A new service proxy is built on every call; nothing is cached here.
        return createService(GroupApi.class);
    }

    private void submit(Observable<CommonResponse> observable, IResultCallback callback) {
        requestAndErrorBack(observable, new ApiCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {
                // The server's own status and msg are passed on unchanged, so a non-200 body still
                // arrives through onSuccess.
                callback.onResult(response.status, response.msg);
            }

            @Override
            public void onFail(int code, String msg, String errJson) {
                callback.onResult(code, msg);
            }
        });
    }

    private static JSONObject uidsBody(List<String> uids) {
        JSONObject body = new JSONObject();
        // The body is always {"uids": [...]}; an empty list sends an empty array.
        body.put("uids", uids);
        return body;
    }

    private static WKChannel toChannel(ChannelInfoEntity info) {
        WKChannel channel = new WKChannel(info.channel_id, WKChannelType.GROUP);
        channel.channelName = info.name;
        channel.channelRemark = info.remark;
        channel.avatar = info.avatar;
        // The extra map is copied, and a missing one becomes an empty map instead of null.
        channel.remoteExtraMap = info.extra == null ? new HashMap<>() : new HashMap<>(info.extra);
        return channel;
    }

    /**
     * Every row gets groupNo and the group channel type, whatever the JSON contains; row order is
     * kept.
     */
    private static List<WKChannelMember> toMembers(String groupNo, JSONArray array) {
        List<WKChannelMember> members = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            WKChannelMember member = new WKChannelMember();
            member.channelID = groupNo;
            member.channelType = WKChannelType.GROUP;
            member.memberUID = item.getString("uid");
            member.memberName = item.getString("name");
            member.memberRemark = item.getString("remark");
            member.memberAvatar = item.getString("avatar");
            // getIntValue returns 0 for a missing key, so a row without a role is read as a plain
            // member.
            member.role = item.getIntValue("role");
            member.status = item.getIntValue("status");
            member.robot = item.getIntValue("robot");
            members.add(member);
        }
        return members;
    }
}
