// Stand-in for the Xiaomi push SDK's receiver (not served here): a plain BroadcastReceiver that builds
// the message or command result from the broadcast's extras and hands it, by the broadcast's action,
// to the method the app overrides.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_PASS_THROUGH = "com.xiaomi.mipush.sdk.action.PASS_THROUGH";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.xiaomi.mipush.sdk.action.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.xiaomi.mipush.sdk.action.NOTIFICATION_CLICKED";
    public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.sdk.action.COMMAND_RESULT";
    public static final String ACTION_REGISTER_RESULT = "com.xiaomi.mipush.sdk.action.REGISTER_RESULT";

    /**
     * Calls the override at once on the receiving thread, whereas the Xiaomi SDK's receiver queues
     * the intent to its message-handling service, which makes the call later.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = String.valueOf(intent.getAction());
        switch (action) {
            case ACTION_PASS_THROUGH:
                onReceivePassThroughMessage(context, new MiPushMessage(intent));
                break;
            case ACTION_NOTIFICATION_ARRIVED:
                onNotificationMessageArrived(context, new MiPushMessage(intent));
                break;
            case ACTION_NOTIFICATION_CLICKED:
                onNotificationMessageClicked(context, new MiPushMessage(intent));
                break;
            case ACTION_COMMAND_RESULT:
                onCommandResult(context, new MiPushCommandMessage(intent));
                break;
            case ACTION_REGISTER_RESULT:
                onReceiveRegisterResult(context, new MiPushCommandMessage(intent));
                break;
            default:
                break;
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
