/*
 * Handles Xiaomi push SDK callbacks, which are marked to run on a worker thread. Message arrivals,
 * pass-through messages and clicks are only logged. Command results are matched by their command
 * string, and on result code 0 their first one or two arguments are copied into this receiver's
 * fields. Only the registration-result path also hands the id to PushRegistry.
 */
package com.selnoza.supermemory.java.push.xiaomi;

import android.content.Context;

import push.PushRegistry;

import androidx.annotation.WorkerThread;

import app.util.Logger;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
    private static final String TAG = "MiPushMessageReceiver";

    /**
     * Values from the latest successful command seen by this instance; nothing here reads them
     * except the log lines.
     */
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;

    @Override
    @WorkerThread
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Logger.i(TAG, "onReceivePassThroughMessage: " + message.toString());
    }

    @Override
    @WorkerThread
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Logger.i(TAG, "onNotificationMessageArrived: " + message.toString());
    }

    @Override
    @WorkerThread
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Logger.i(TAG, "onNotificationMessageClicked: " + message.toString());
    }

    @Override
    @WorkerThread
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments are read defensively: a null list or one that is too short gives null, so a
        // successful "register" result with no arguments stores a null id. For "accept-time" with
        // arguments ["08:00", "22:00"], cmdArg1 becomes the start "08:00" and cmdArg2 the end
        // "22:00".
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each recognised command updates its field only when the result code is 0; a failed
        // recognised command changes nothing and is reported by the check after the chain.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Logger.i(TAG, "onCommandResult: COMMAND_REGISTER - mRegId = " + mRegId);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                Logger.i(TAG, "onCommandResult: COMMAND_SET_ALIAS - mAlias = " + mAlias);
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                Logger.i(TAG, "onCommandResult: COMMAND_UNSET_ALIAS - mAlias = " + mAlias);
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                Logger.i(TAG, "onCommandResult: COMMAND_SET_ACCOUNT - mAccount = " + mAccount);
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                Logger.i(TAG, "onCommandResult: COMMAND_UNSET_ACCOUNT - mAccount = " + mAccount);
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                Logger.i(TAG, "onCommandResult: COMMAND_SUBSCRIBE_TOPIC - mTopic = " + mTopic);
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                Logger.i(TAG, "onCommandResult: COMMAND_UNSUBSCRIBE_TOPIC - mTopic = " + mTopic);
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                Logger.i(TAG, "onCommandResult: COMMAND_SET_ACCEPT_TIME - mStartTime = " + mStartTime + ", mEndTime = " + mEndTime);
            }
        } else {
            // Unrecognised commands are logged here whatever their result code, so a failed
            // unrecognised command is logged twice: once here and once as an error below.
            Logger.i(TAG, "onCommandResult: ignore command = " + command + ", reason = " + message.getReason());
        }

        // Applies to every command, recognised or not, after the chain has run.
        if (message.getResultCode() != 0L) {
            Logger.e(TAG, "onCommandResult: failed for command = " + command + ", reason = " + message.getReason());

        }
    }

    @Override
    @WorkerThread
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Handles only registration. Unlike onCommandResult, a successful register result is also
        // forwarded to PushRegistry, so this is the only path in this receiver that passes the
        // Xiaomi id on.
        Logger.i(TAG, "onReceiveRegisterResult");

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Logger.i(TAG, "onReceiveRegisterResult: COMMAND_REGISTER - mRegId = " + mRegId);
                PushRegistry.setRegId(mRegId);
            } else {
                Logger.e(TAG, "onReceiveRegisterResult: COMMAND_REGISTER - failed");
            }
        } else {
            Logger.i(TAG, "onReceiveRegisterResult: ignore command = " + command + ", reason = " + message.getReason());
        }
    }
}
