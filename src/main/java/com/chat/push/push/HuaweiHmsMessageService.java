/*
 * Handles HMS push callbacks for the Huawei channel: each incoming message is passed to the base
 * handler and its data logged, and each non-empty new token is sent to PushClient with the current
 * PushConfig uid and an empty third argument.
 */
package com.chat.push.push;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import pushconfig.PushConfig;

import pushclient.PushClient;

public class HuaweiHmsMessageService extends HmsMessageService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Log.e("收到偷穿消息", message.getData());
    }

    @Override
    public void onNewToken(String token, Bundle bundle) {
        super.onNewToken(token, bundle);
        if (!TextUtils.isEmpty(token)) {
            PushClient.getInstance().registerToken(token, PushConfig.getInstance().uid, "");
        }
    }
}
