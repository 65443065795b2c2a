/*
 * Receives Xiaomi push callbacks, records the latest message and command state in instance fields,
 * and forwards a successful registration id to PushClient. The three message callbacks copy the
 * content and at most one addressing value, checked in the order topic, alias, user account, so a
 * message with both a topic and an alias updates only mTopic. Command results are split into up to
 * two positional arguments and stored by command name. Both command callbacks handle registration
 * the same way and send the token only when the PushConfig uid is also set.
 */
package com.chat.push.push;

import android.content.Context;
import android.text.TextUtils;

import app.common.CollectionUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import pushconfig.PushConfig;

import pushclient.PushClient;

import java.util.List;

public class XiaoMiMessageReceiver extends PushMessageReceiver {
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    /**
     * Final and fixed at -1; the callbacks compare message.getResultCode() directly instead.
     */
    private final long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = CollectionUtils.isNotEmpty(arguments) ? arguments.get(0) : null;
        // cmdArg2 needs at least two elements, so ["a"] gives cmdArg1 "a" and cmdArg2 null, while
        // ["a", "b"] gives both.
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        if ("register".equals(command)) {
            // Only result code 0 updates the fields; any other code leaves the previous values in
            // place.
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                // Both values must be non-empty, so a registration that finishes before a uid is
                // configured stores mRegId but sends nothing through PushClient.
                if(!TextUtils.isEmpty(mRegId) && !TextUtils.isEmpty(PushConfig.getInstance().uid)) {
                    PushClient.getInstance().registerToken(mRegId, PushConfig.getInstance().uid, "");
                }
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // accept-time is the only command that reads the second argument, storing cmdArg1 as
            // the start time and cmdArg2 as the end time.
            if (message.getResultCode() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = CollectionUtils.isNotEmpty(arguments) ? arguments.get(0) : null;
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Same registration handling as in onCommandResult, so whichever callback delivers a
        // successful register result forwards the id under the same uid check.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                if(!TextUtils.isEmpty(mRegId) && !TextUtils.isEmpty(PushConfig.getInstance().uid)) {
                    PushClient.getInstance().registerToken(mRegId, PushConfig.getInstance().uid, "");
                }
            }
        }
    }
}
