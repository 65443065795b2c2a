// Stand-in for the Xiaomi push SDK's command result (not served here): read from the broadcast's
// extras "command", "arguments" (a string list) and "result_code" (a long, 0 for success).
package com.xiaomi.mipush.sdk;

import android.content.Intent;

import java.util.List;

public class MiPushCommandMessage {
    private final Intent intent;

    MiPushCommandMessage(Intent intent) {
        this.intent = intent;
    }

    public String getCommand() {
        return intent.getStringExtra("command");
    }

    public List<String> getCommandArguments() {
        return intent.getStringArrayListExtra("arguments");
    }

    public long getResultCode() {
        return intent.getLongExtra("result_code", -1);
    }
}
