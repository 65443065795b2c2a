/*
 * Keeps the local robot store in step with the server and reads robot menus back out for a
 * channel. syncRobotVersions collects robot IDs and their locally stored versions for a channel:
 * the channel itself when flagged as a robot, and any robot members of a group. It hands them to
 * syncRobots, which posts them, converts the response into robot and menu records, replaces the
 * stored menus of the returned robots, and saves the robots. buildMenuEntities reads those stored
 * records back as menu entities, and inlineQuery forwards a query and reports through a callback.
 * Channel syncs run on a fresh thread.
 */
package app.robot;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chat.base.base.WKBaseModel;
import com.chat.uikit.robot.entity.WKRobotEntity;
import com.chat.uikit.robot.entity.WKRobotInlineQueryResult;
import com.chat.uikit.robot.entity.WKRobotMenuEntity;
import com.chat.uikit.robot.entity.WKSyncRobotEntity;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.WKIMApplication;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKChannelMember;
import com.xinbida.wukongim.entity.WKChannelType;
import com.xinbida.wukongim.entity.WKRobot;
import com.xinbida.wukongim.entity.WKRobotMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.network.SimpleCallback;

import app.common.CollectionUtils;

public class RobotModel extends WKBaseModel {

    /**
     * A private constructor plus the holder class below give a single, lazily created instance,
     * because the JVM initializes InstanceHolder once, on the first getInstance call, without
     * explicit locking.
     */
    private RobotModel() { }

    public static RobotModel getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        static final RobotModel instance = new RobotModel();
    }


    /**
     * Receives code 200, an empty message and the result on success, or the failure code and
     * message with a null result.
     */
    public interface InlineQueryCallback {
        void onResult(int code, String msg, WKRobotInlineQueryResult result);
    }

    /**
     * Keeps each non-blank robot_id once, in first-seen order, and skips null entries and null or
     * whitespace-only IDs; for example, IDs [a, null, " ", a, b] give [a, b]. Null or empty input
     * gives an empty list.
     */
    static List<String> distinctRobotIds(List<WKSyncRobotEntity> robots) {
        Set<String> robotIds = new LinkedHashSet<>();
        if (robots == null || robots.isEmpty()) return new ArrayList<>(robotIds);
        for (WKSyncRobotEntity robot : robots) {
            if (robot == null || robot.robot_id == null || robot.robot_id.trim().isEmpty()) continue;
            robotIds.add(robot.robot_id);
        }
        return new ArrayList<>(robotIds);
    }

    // A forced sync resets the version of the built-in robot "u_10000" so it is fetched again
    static long versionFor(String robotId, long version, boolean forceFullSync) {
        // For example, ("u_10000", 7, true) returns 0, while ("u_10000", 7, false) and ("x", 7,
        // true) both return 7.
        return forceFullSync && "u_10000".equals(robotId) ? 0L : version;
    }

    /**
     * Deletes every stored menu row of each robot in the response before saving the new menus. As
     * a result, a robot returned with no menus ends up with none stored, and robots absent from
     * the response keep their rows.
     */
    private void replaceRobotMenus(List<WKSyncRobotEntity> robots, List<WKRobotMenu> robotMenus) {
        for (String robotId : distinctRobotIds(robots)) {
            WKIMApplication.getInstance().getDbHelper().delete("robot_menu", "robot_id=?", new String[]{robotId});
        }
        WKIM.getInstance().getRobotManager().saveOrUpdateRobotMenus(robotMenus);
    }

    /**
     * All parameters go in one JSON body; callback is invoked on both paths, so it has to be
     * non-null.
     */
    public void inlineQuery(String offset, String username, String query, String channelID, byte channelType, InlineQueryCallback callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("query", query);
        jsonObject.put("username", username);
        jsonObject.put("channel_id", channelID);
        jsonObject.put("offset", offset);
        jsonObject.put("channel_type", channelType);
        request(createService(RobotApi.class).inlineQuery(jsonObject), new SimpleCallback<WKRobotInlineQueryResult>() {
            @Override
            public void onSuccess(WKRobotInlineQueryResult result) {
                callback.onResult(200, "", result);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onResult(code, msg, null);
            }
        });
    }

    /**
     * robotSyncType 1 identifies each robot by robot_id and any other value by username; every
     * entry also carries the locally known version.
     */
    public void syncRobots(int robotSyncType,List<WKRobotEntity> list) {
        JSONArray jsonArray = new JSONArray();
        for (WKRobotEntity entity : list) {
            JSONObject jsonObject = new JSONObject();
            if (robotSyncType == 1) {
                jsonObject.put("robot_id", entity.robot_id);
            } else {
                jsonObject.put("username", entity.username);
            }
            jsonObject.put("version", entity.version);
            jsonArray.add(jsonObject);
        }
        request(createService(RobotApi.class).syncRobots(jsonArray), new SimpleCallback<List<WKSyncRobotEntity>>() {
            @Override
            public void onSuccess(List<WKSyncRobotEntity> result) {
                List<WKRobot> wkRobots = new ArrayList<>();
                List<WKRobotMenu> wkRobotMenus = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(result)) {
                    for (WKSyncRobotEntity entity : result) {
                        WKRobot wkRobot = new WKRobot();
                        wkRobot.username = entity.username;
                        wkRobot.placeholder = entity.placeholder;
                        wkRobot.inlineOn = entity.inline_on;
                        wkRobot.robotID = entity.robot_id;
                        wkRobot.status = entity.status;
                        wkRobot.version = entity.version;
                        wkRobot.updatedAT = entity.updated_at;
                        wkRobot.createdAT = entity.created_at;
                        wkRobots.add(wkRobot);
                        if (CollectionUtils.isNotEmpty(entity.menus))
                            for (WKRobotMenuEntity robotMenuEntity : entity.menus) {
                                WKRobotMenu robotMenu = new WKRobotMenu();
                                robotMenu.cmd = robotMenuEntity.cmd;
                                robotMenu.type = robotMenuEntity.type;
                                robotMenu.remark = robotMenuEntity.remark;
                                robotMenu.robotID = robotMenuEntity.robot_id;
                                robotMenu.createdAT = robotMenuEntity.created_at;
                                robotMenu.updatedAT = robotMenuEntity.updated_at;
                                wkRobotMenus.add(robotMenu);
                            }
                    }
                }
                // Menus are replaced before robots are saved; with a null or empty result,
                // distinctRobotIds yields no IDs, so no menu rows are deleted.
                replaceRobotMenus(result, wkRobotMenus);
                WKIM.getInstance().getRobotManager().saveOrUpdateRobots(wkRobots);

            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    public void requestChannelSync(WKChannel channel) {
        // A non-forced sync sends the stored versions as they are.
        syncChannelInBackground(channel, false);
    }

    public void syncChannelInBackground(WKChannel channel, boolean forceFullSync) {
        // Each call starts a new unpooled thread; the caller returns at once and nothing reports
        // completion.
        new Thread(() -> syncChannelRobots(channel, forceFullSync)).start();
    }

    private void syncChannelRobots(WKChannel wkChannel, boolean forceFullSync) {
        syncRobotVersions(wkChannel, forceFullSync);
    }

    /**
     * Builds the request list. The channel itself is included when its robot flag is 1, then each
     * robot member of a group channel, each paired with its stored version, or 0 when no robot
     * record is stored.
     */
    private void syncRobotVersions(WKChannel wkChannel, boolean forceFullSync) {
        List<WKRobotEntity> robots = new ArrayList<>();
        boolean isRobot = false;
        if (wkChannel.robot == 1) {
            isRobot = true;
            WKRobotEntity robotEntity = new WKRobotEntity();
            robotEntity.robot_id = wkChannel.channelID;
            WKRobot wkRobot = WKIM.getInstance().getRobotManager().getWithRobotID(wkChannel.channelID);
            if (wkRobot != null) {
                robotEntity.version = versionFor(wkChannel.channelID, wkRobot.version, forceFullSync);
            } else {
                robotEntity.version = 0L;
            }
            robots.add(robotEntity);
        }
        // channel type 2: group
        if (wkChannel.channelType == WKChannelType.GROUP) {
            // Only group channels contribute members; robots[] may already hold the channel's own
            // entry from the step above.
            List<WKChannelMember> wkChannelMembers = WKIM.getInstance().getChannelMembersManager().getRobotMembers(wkChannel.channelID, wkChannel.channelType);
            if (CollectionUtils.isNotEmpty(wkChannelMembers)) {
                isRobot = true;
                List<String> memberUids = new ArrayList<>();
                for (WKChannelMember member : wkChannelMembers) {
                    memberUids.add(member.memberUID);
                }
                // One batch lookup for all member IDs, then each member is matched against the
                // results by a linear scan; for example, members [a, b] with only a stored at
                // version 5 give entries (a, 5) and (b, 0).
                List<WKRobot> wkRobots = WKIM.getInstance().getRobotManager().getWithRobotIds(memberUids);
                if (CollectionUtils.isNotEmpty(wkRobots)) {
                    for (String robotID : memberUids) {
                        long version = 0;
                        for (WKRobot wkRobot : wkRobots) {
                            if (robotID.equals(wkRobot.robotID)) {
                                version = wkRobot.version;
                                break;
                            }
                        }
                        WKRobotEntity entity = new WKRobotEntity(robotID, versionFor(robotID, version, forceFullSync));
                        robots.add(entity);
                    }
                } else {
                    // With no stored robots at all, every member is sent with version 0, so the
                    // server treats each one as unknown locally.
                    for (String robotID : memberUids) {
                        WKRobotEntity entity = new WKRobotEntity(robotID, 0L);
                        robots.add(entity);
                    }
                }
            }
        }
        // isRobot is true whenever an entry was added, so the list check decides; the request
        // always identifies robots by robot_id (type 1).
        if (isRobot && CollectionUtils.isNotEmpty(robots)) getInstance().syncRobots(1,robots);
    }

    /**
     * A personal channel returns that robot's menus only when the robot is stored with status 1.
     * Any other channel type collects menus of members flagged as robots, dropping only menus
     * whose robot is stored with status 0.
     */
    public List<WKRobotMenuEntity> buildMenuEntities(String channelID, byte channelType) {
        List<WKRobotMenuEntity> list = new ArrayList<>();
        // channel type 1: personal chat with a robot
        if (channelType == WKChannelType.PERSONAL) {
            WKRobot robot = WKIM.getInstance().getRobotManager().getWithRobotID(channelID);
            if (robot != null && !TextUtils.isEmpty(robot.robotID) && robot.status == 1) {
                List<WKRobotMenu> menus = WKIM.getInstance().getRobotManager().getRobotMenus(robot.robotID);
                for (WKRobotMenu menu : menus) {
                    WKRobotMenuEntity entity = new WKRobotMenuEntity();
                    entity.robot_id = menu.robotID;
                    entity.cmd = menu.cmd;
                    entity.remark = menu.remark;
                    entity.type = menu.type;
                    list.add(entity);
                }
            }
        } else {
            List<WKChannelMember> wkChannelMembers = WKIM.getInstance().getChannelMembersManager().getRobotMembers(channelID, channelType);
            if (CollectionUtils.isNotEmpty(wkChannelMembers)) {
                List<String> memberUids = new ArrayList<>();
                for (WKChannelMember member : wkChannelMembers) {
                    // Members with an empty UID or a robot flag other than 1 are left out of the
                    // menu lookup.
                    if (!TextUtils.isEmpty(member.memberUID) && member.robot == 1) {
                        memberUids.add(member.memberUID);
                    }
                }
                if (CollectionUtils.isNotEmpty(memberUids)) {
                    Map<String, List<WKRobotMenuEntity>> entityMap = new HashMap<>();
                    List<WKRobot> wkRobots = WKIM.getInstance().getRobotManager().getWithRobotIds(memberUids);
                    List<WKRobotMenu> menus = WKIM.getInstance().getRobotManager().getRobotMenus(memberUids);
                    for (WKRobotMenu menu : menus) {
                        // A menu is kept unless its robot is found with status 0, so menus whose
                        // robot has no stored record are still kept.
                        boolean isOk = true;
                        if (CollectionUtils.isNotEmpty(wkRobots)) {
                            for (WKRobot wkRobot : wkRobots) {
                                if (menu.robotID.equals(wkRobot.robotID)) {
                                    if (wkRobot.status == 0) {
                                        isOk = false;
                                    }
                                    break;
                                }
                            }
                        }
                        if (isOk) {
                            WKRobotMenuEntity entity = new WKRobotMenuEntity();
                            entity.cmd = menu.cmd;
                            entity.robot_id = menu.robotID;
                            entity.remark = menu.remark;
                            entity.type = menu.type;
                            List<WKRobotMenuEntity> entityList = new ArrayList<>();
                            // Reuses the robot's existing list when there is one, so each robot's
                            // menus stay in the order the store returned them.
                            if (entityMap.containsKey(menu.robotID)) {
                                List<WKRobotMenuEntity> oldList = entityMap.get(menu.robotID);
                                if (oldList != null) {
                                    entityList = oldList;
                                }
                            }
                            entityList.add(entity);
                            entityMap.put(menu.robotID, entityList);
                        }
                    }
                    // HashMap iteration order is unspecified, so robots come out in no fixed
                    // order, though each robot's menus stay together.
                    for (String key : entityMap.keySet()) {
                        List<WKRobotMenuEntity> entityList = entityMap.get(key);
                        list.addAll(entityList);
                    }
                }
            }
        }
        return list;
    }
}
