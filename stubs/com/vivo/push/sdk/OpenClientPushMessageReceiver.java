// Stand-in for the vivo push SDK's receiver (not served here): a plain BroadcastReceiver that hands a
// broadcast's registration id (extra "reg_id") to l, and any other broadcast as a message to d, under
// the method names the app's receiver overrides.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import vivopush.VivoPushMessage;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.vivo.push.sdk.action.RECEIVE";
    public static final String EXTRA_REG_ID = "reg_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_REG_ID)) {
            l(context, intent.getStringExtra(EXTRA_REG_ID));
        } else {
            d(context, new VivoPushMessage());
        }
    }

    /** A message arrived. */
    public void d(Context context, VivoPushMessage message) {
    }

    /** The push service assigned a registration id. */
    public void l(Context context, String regId) {
    }
}
