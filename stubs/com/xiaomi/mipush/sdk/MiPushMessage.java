// Stand-in for the Xiaomi push SDK's message (not served here): read from the broadcast's extras
// "content", "topic", "alias" and "user_account".
package com.xiaomi.mipush.sdk;

import android.content.Intent;

public class MiPushMessage {
    private final Intent intent;

    MiPushMessage(Intent intent) {
        this.intent = intent;
    }

    public String getContent() {
        return intent.getStringExtra("content");
    }

    public String getTopic() {
        return intent.getStringExtra("topic");
    }

    public String getAlias() {
        return intent.getStringExtra("alias");
    }

    public String getUserAccount() {
        return intent.getStringExtra("user_account");
    }
}
