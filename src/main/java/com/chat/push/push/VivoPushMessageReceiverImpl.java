/*
 * Receives callbacks for the vivo push channel; d only delegates to the base class, while l also
 * logs the id and forwards it as a token.
 */
package com.chat.push.push;

import android.content.Context;
import android.util.Log;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import pushconfig.PushConfig;

import pushclient.PushClient;

import vivopush.VivoPushMessage;

public class VivoPushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    @Override
    public void d(Context context, VivoPushMessage vivoPushMessage) {
        super.d(context, vivoPushMessage);
    }

    // Called with the registration id assigned by the vivo push service.
    @Override
    public void l(Context context, String regId) {
        super.l(context, regId);
        Log.e("注册vivo推送", regId);
        // Unlike the Xiaomi receiver, this forwards the id even when the PushConfig uid is empty.
        PushClient.getInstance().registerToken(regId, PushConfig.getInstance().uid, "");
    }
}
