package app.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cc.fujixiang.www.ApiStandIn;

import com.chat.base.config.AppConfig;

import com.chat.uikit.robot.entity.WKRobotInlineQueryResult;
import com.chat.uikit.robot.entity.WKRobotMenuEntity;
import com.chat.uikit.robot.entity.WKSyncRobotEntity;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKRobot;
import com.xinbida.wukongim.entity.WKRobotMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import groupservice.GroupOperationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Robot sync, menus and inline query through RobotModel's public calls, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RobotModelTest {

    @Before
    public void startServer() {
        ApiStandIn.start();
    }

    // The device's store already holds the robot at this version with these menus.
    private static void storeLocally(String robotId, long version, String... cmds) {
        // The robot gets status 1; the group test shows that a robot with status 0 has its menus
        // left out of buildMenuEntities.
        WKRobot robot = new WKRobot();
        robot.robotID = robotId;
        robot.status = 1;
        robot.version = version;
        WKIM.getInstance().getRobotManager().saveOrUpdateRobots(Collections.singletonList(robot));
        List<WKRobotMenu> menus = new ArrayList<>();
        for (String cmd : cmds) {
            WKRobotMenu menu = new WKRobotMenu();
            menu.robotID = robotId;
            menu.cmd = cmd;
            menus.add(menu);
        }
        // Menus carry only the robot ID and cmd, enough to tell whether a later sync replaced
        // them.
        WKIM.getInstance().getRobotManager().saveOrUpdateRobotMenus(menus);
    }

    /**
     * A person-type channel (type 1) whose ID is the robot ID, marked with the robot flag so that
     * sync treats it as a robot chat.
     */
    private static WKChannel robotChannel(String robotId) {
        WKChannel channel = new WKChannel();
        channel.channelID = robotId;
        channel.channelType = 1;
        channel.robot = 1;
        return channel;
    }

    /**
     * Collects cmds in the order buildMenuEntities returns them, so the assertions also check
     * ordering.
     */
    private static List<String> menuCmds(String robotId) {
        List<String> cmds = new ArrayList<>();
        for (WKRobotMenuEntity menu : RobotModel.getInstance().buildMenuEntities(robotId, (byte) 1)) {
            cmds.add(menu.cmd);
        }
        return cmds;
    }

    @Test
    public void channelSyncStoresNewerVersionAndExactlyItsMenus() throws Exception {
        // The server holds version 2 while the device holds version 1, so the sync should see a
        // newer robot.
        ApiStandIn.post("admin/robots", "{\"robot_id\":\"robot_r\",\"username\":\"r_bot\",\"version\":2,"
                + "\"menus\":[{\"cmd\":\"/start\",\"remark\":\"开始\"},{\"cmd\":\"/help\",\"remark\":\"帮助\"}]}");
        storeLocally("robot_r", 1, "/old");

        RobotModel.getInstance().requestChannelSync(robotChannel("robot_r"));
        ApiStandIn.idleUntil(() -> WKIM.getInstance().getRobotManager().getWithRobotID("robot_r").version == 2);

        WKRobot stored = WKIM.getInstance().getRobotManager().getWithRobotID("robot_r");
        assertEquals(2, stored.version);
        assertEquals("r_bot", stored.username);
        // The local /old menu is gone, so the sync replaces the robot's menus rather than merging
        // with them.
        assertEquals(Arrays.asList("/start", "/help"), menuCmds("robot_r"));
    }

    @Test
    public void forcedChannelSyncFetchesU10000Again() throws Exception {
        // Server and device both hold version 3 and the device has no menus; only the forced flag
        // can make the sync fetch anything.
        ApiStandIn.post("admin/robots", "{\"robot_id\":\"u_10000\",\"version\":3,\"menus\":[{\"cmd\":\"/feedback\"}]}");
        storeLocally("u_10000", 3);

        // A forced sync of u_10000 asks with version 0 (see versionFor below), so the server's
        // version 3 counts as newer.
        RobotModel.getInstance().syncChannelInBackground(robotChannel("u_10000"), true);
        ApiStandIn.idleUntil(() -> !menuCmds("u_10000").isEmpty());

        assertEquals(Collections.singletonList("/feedback"), menuCmds("u_10000"));
    }

    @Test
    public void groupSyncFetchesItsRobotMembersAndHidesDisabledRobotsMenus() throws Exception {
        ApiStandIn.post("admin/robots", "{\"robot_id\":\"g_on\",\"version\":2,\"menus\":[{\"cmd\":\"/on\"}]}");
        ApiStandIn.post("admin/robots", "{\"robot_id\":\"g_off\",\"status\":0,\"version\":1,\"menus\":[{\"cmd\":\"/off\"}]}");
        storeLocally("g_on", 1, "/old");
        // The group's robots come into the IM store from the server's member list.
        ApiStandIn.post("admin/groups", "{\"group_no\":\"g_robots\",\"name\":\"Bots\",\"members\":[{\"uid\":\"a\",\"role\":1},"
                + "{\"uid\":\"g_on\",\"robot\":1},{\"uid\":\"g_off\",\"robot\":1}]}");
        // Signs in as member a, the member with role 1, so that the member refresh is authorised.
        AppConfig.getInstance().setUser("a", "token-a");
        // The single-element array lets the lambda write the result code; a nonzero value marks
        // completion.
        int[] status = new int[1];
        GroupOperationManager.getInstance().refreshMembers("g_robots", (code, msg) -> status[0] = code);
        ApiStandIn.idleUntil(() -> status[0] != 0);
        WKChannel group = new WKChannel();
        group.channelID = "g_robots";
        group.channelType = 2;

        RobotModel.getInstance().requestChannelSync(group);
        // The wait keys on g_off because it was absent from the device before this sync.
        ApiStandIn.idleUntil(() -> WKIM.getInstance().getRobotManager().getWithRobotID("g_off") != null);

        assertEquals(2, WKIM.getInstance().getRobotManager().getWithRobotID("g_on").version);
        List<String> cmds = new ArrayList<>();
        for (WKRobotMenuEntity menu : RobotModel.getInstance().buildMenuEntities("g_robots", (byte) 2)) {
            cmds.add(menu.cmd);
        }
        // g_on's /old is replaced by /on, and g_off's /off is left out because that robot has
        // status 0.
        assertEquals(Collections.singletonList("/on"), cmds);
    }

    @Test
    public void inlineQueryReturnsTheServersResult() throws Exception {
        // Of the three titles, only cat and catfish match the query cat below; dog must be
        // filtered out.
        ApiStandIn.post("admin/robots", "{\"robot_id\":\"gif_bot\",\"username\":\"gif\",\"inline_on\":1,\"version\":1,"
                + "\"inline_results\":[{\"title\":\"cat\"},{\"title\":\"dog\"},{\"title\":\"catfish\"}]}");
        WKRobotInlineQueryResult[] result = new WKRobotInlineQueryResult[1];
        int[] code = {0};

        RobotModel.getInstance().inlineQuery("", "gif", "cat", "g1", (byte) 2, (c, msg, r) -> {
            code[0] = c;
            result[0] = r;
        });
        ApiStandIn.idleUntil(() -> code[0] != 0);

        assertEquals(200, code[0]);
        assertEquals("gif", result[0].username);
        // The exact JSON string fixes both which results are returned and their order.
        assertEquals("[{\"title\":\"cat\"},{\"title\":\"catfish\"}]", result[0].results.toJSONString());
    }

    @Test
    public void unknownRobotReturnsNothing() throws Exception {
        // Pre-filled with a non-null object, so the null assertion proves the callback overwrote
        // it.
        WKRobotInlineQueryResult[] result = {new WKRobotInlineQueryResult()};
        int[] code = {0};

        RobotModel.getInstance().inlineQuery("", "nobody", "cat", "g1", (byte) 2, (c, msg, r) -> {
            code[0] = c;
            result[0] = r;
        });
        ApiStandIn.idleUntil(() -> code[0] != 0);

        assertEquals(404, code[0]);
        assertNull(result[0]);
    }

    @Test
    public void distinctRobotIdsAndVersionFor() {
        List<WKSyncRobotEntity> robots = new ArrayList<>();
        // Input includes a duplicate, a blank ID, a null ID and, below, a null entry. Only a and b
        // survive, in first-seen order.
        for (String id : new String[]{"a", "b", "a", " ", null}) {
            WKSyncRobotEntity robot = new WKSyncRobotEntity();
            robot.robot_id = id;
            robots.add(robot);
        }
        robots.add(null);
        assertEquals(Arrays.asList("a", "b"), RobotModel.distinctRobotIds(robots));
        // A null list gives an empty list, not null.
        assertEquals(Collections.emptyList(), RobotModel.distinctRobotIds(null));
        // Only the forced sync of u_10000 resets the version to 0; an unforced sync, or any other
        // robot, keeps the stored 7.
        assertEquals(0L, RobotModel.versionFor("u_10000", 7, true));
        assertEquals(7L, RobotModel.versionFor("u_10000", 7, false));
        assertEquals(7L, RobotModel.versionFor("robot_r", 7, true));
    }
}
