/*
 * Delivers Huawei, Xiaomi and vivo push events the way Android would, through a started service or
 * app-wide broadcasts. It then checks that the app posts each resulting token to the API server
 * for the user logged in at that moment. Each test uses its own uid, because the server and its
 * token lists outlive a single test.
 */
package com.chat.push.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cc.fujixiang.www.ApiStandIn;

import com.alibaba.fastjson.JSON;
import com.chat.base.config.AppConfig;
import com.huawei.hms.push.HmsMessageService;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The push service and receivers, started by Android, registering tokens with the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

    @Before
    public void startServer() {
        ApiStandIn.start();
    }

    private static List<String> tokens(String uid) {
        try {
            return JSON.parseObject(ApiStandIn.post("admin/push/tokens", "{\"uid\":\"" + uid + "\"}"))
                    .getJSONArray("tokens").toJavaList(String.class);
        } catch (Exception e) {
            // Checked exceptions are wrapped so tokens() can be called inside the BooleanSupplier
            // passed to idleUntil.
            throw new AssertionError(e);
        }
    }

    private static void startHuawei(String extra, String value) {
        Intent intent = new Intent(HmsMessageService.ACTION_MESSAGING_EVENT).putExtra(extra, value);
        // create() and then startCommand with flags 0 and start id 1 hand the intent to the
        // service's onStartCommand.
        Robolectric.buildService(HuaweiHmsMessageService.class, intent).create().startCommand(0, 1);
    }

    private static void xiaomiCommand(String action, long resultCode, String regId) {
        ArrayList<String> arguments = new ArrayList<>(List.of(regId));
        // Broadcast to the whole application, with the register command, regId as its only
        // argument and the given result code.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra("command", "register")
                .putStringArrayListExtra("arguments", arguments).putExtra("result_code", resultCode));
    }

    @Test
    public void huaweiNewTokenIsRegisteredForTheUser() throws Exception {
        // The user is set first because the token is registered under the uid that is current when
        // it arrives.
        AppConfig.getInstance().setUser("u-huawei", "t");
        startHuawei(HmsMessageService.EXTRA_TOKEN, "hw-token");
        ApiStandIn.idleUntil(() -> !tokens("u-huawei").isEmpty());
        assertEquals(List.of("hw-token"), tokens("u-huawei"));
    }

    @Test
    public void huaweiPassThroughMessageIsLogged() {
        startHuawei(HmsMessageService.EXTRA_DATA, "{\"text\":\"hi\"}");
        // No idling is needed: the pass-through payload is logged under the receiver's tag while
        // the service handles the intent.
        assertTrue(ShadowLog.getLogsForTag("收到偷穿消息").stream().anyMatch(l -> l.msg.equals("{\"text\":\"hi\"}")));
    }

    @Test
    public void xiaomiRegisterRegistersOnlySuccessfulResults() throws Exception {
        AppConfig.getInstance().setUser("u-xiaomi", "t");
        // A non-zero result code must not register, so only two of the three regIds reach the
        // server.
        xiaomiCommand(PushMessageReceiver.ACTION_COMMAND_RESULT, 70000004L, "mi-failed");
        xiaomiCommand(PushMessageReceiver.ACTION_COMMAND_RESULT, 0, "mi-command");
        xiaomiCommand(PushMessageReceiver.ACTION_REGISTER_RESULT, 0, "mi-register");
        // Waits for exactly two and compares them as sets, because the two registrations may
        // arrive in either order.
        ApiStandIn.idleUntil(() -> tokens("u-xiaomi").size() == 2);
        assertEquals(Set.of("mi-command", "mi-register"), new HashSet<>(tokens("u-xiaomi")));
    }

    @Test
    public void vivoRegIdIsRegisteredForTheUser() throws Exception {
        AppConfig.getInstance().setUser("u-vivo", "t");
        // The vivo receiver takes the reg id from an extra on the ACTION_RECEIVE broadcast rather
        // than from a command list.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION_RECEIVE)
                .putExtra(OpenClientPushMessageReceiver.EXTRA_REG_ID, "vivo-reg-id"));
        ApiStandIn.idleUntil(() -> !tokens("u-vivo").isEmpty());
        assertEquals(List.of("vivo-reg-id"), tokens("u-vivo"));
    }
}
