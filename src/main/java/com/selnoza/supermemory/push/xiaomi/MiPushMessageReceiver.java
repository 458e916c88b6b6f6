/*
 * Handles push SDK callbacks on worker threads: message arrivals, clicks and pass-through messages
 * are only logged, while command results update per-instance fields. onReceiveRegisterResult
 * forwards a successful registration ID to AnalyticsTracker. onCommandResult matches the command
 * name against a fixed set of strings and, when the result code is 0, keeps the first argument
 * (and the second for accept-time) in that command's field. Those fields are only written and
 * logged here, so their values last only as long as this receiver instance.
 */
package com.selnoza.supermemory.push.xiaomi;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import analytics.AnalyticsTracker;

import java.util.List;

import app.util.Logger;

public class MiPushMessageReceiver extends PushMessageReceiver {

    private static final String TAG = "MiPushMessageReceiver";
    /**
     * Last values reported by successful command results; each stays null until its command
     * succeeds on this instance.
     */
    private String mRegId;
    private String mAlias;
    private String mAccount;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;

    @Override
    @WorkerThread
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Logger.info(TAG, "onReceivePassThroughMessage: " + message.toString());
    }

    @Override
    @WorkerThread
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        Logger.info(TAG, "onNotificationMessageClicked: " + miPushMessage.toString());
    }

    @Override
    @WorkerThread
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        Logger.info(TAG, "onNotificationMessageArrived: " + miPushMessage.toString());

    }

    @Override
    @WorkerThread
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Logger.info(TAG, "onReceiveRegisterResult");
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The registration ID is the first command argument; a null or empty argument list gives
        // null rather than an exception.
        String regId = arguments != null && arguments.size() > 0 ? arguments.get(0) : null;
        if ("register".equals(command)) {
            // Result code 0 marks success. Any other code is logged, and nothing is stored or
            // forwarded.
            if (message.getResultCode() == 0) {
                mRegId = regId;
                Logger.info(TAG, "onReceiveRegisterResult: COMMAND_REGISTER - mRegId = " + mRegId);
                // 获取到regId
                AnalyticsTracker.setPushRegId(mRegId);
            } else {
                Logger.error(TAG, "onReceiveRegisterResult: COMMAND_REGISTER - failed");
            }
        } else {
            // Any command other than register is only logged here; onCommandResult handles the
            // rest.
            Logger.info(TAG, "onReceiveRegisterResult: ignore command = " + command + ", reason = " + message.getReason());
        }
    }

    @Override
    @WorkerThread
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Reads up to two arguments, each null when the list is too short. Only accept-time uses
        // the second, as the end of its time range.
        String cmdArg1 = (arguments != null && arguments.size() > 0) ? arguments.get(0) : null;
        String cmdArg2 = (arguments != null && arguments.size() > 1) ? arguments.get(1) : null;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                Logger.info(TAG, "onCommandResult: COMMAND_REGISTER - mRegId = " + mRegId);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
                Logger.info(TAG, "onCommandResult: COMMAND_SET_ALIAS - mAlias = " + mAlias);
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                // Unset commands also store their argument, so mAlias holds the alias named in the
                // last successful set or unset; account and topic work the same way.
                mAlias = cmdArg1;
                Logger.info(TAG, "onCommandResult: COMMAND_UNSET_ALIAS - mAlias = " + mAlias);
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0) {
                mAccount = cmdArg1;
                Logger.info(TAG, "onCommandResult: COMMAND_SET_ACCOUNT - mAccount = " + mAccount);
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0) {
                mAccount = cmdArg1;
                Logger.info(TAG, "onCommandResult: COMMAND_UNSET_ACCOUNT - mAccount = " + mAccount);
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
                Logger.info(TAG, "onCommandResult: COMMAND_SUBSCRIBE_TOPIC - mTopic = " + mTopic);
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
                Logger.info(TAG, "onCommandResult: COMMAND_UNSUBSCRIBE_TOPIC - mTopic = " + mTopic);
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                Logger.info(TAG, "onCommandResult: COMMAND_SET_ACCEPT_TIME - mStartTime = " + mStartTime + ", mEndTime = " + mEndTime);
            }
        } else {
            // Command names outside the matched set end up here, with their reason logged.
            Logger.info(TAG, "onCommandResult: ignore command = " + command + ", reason = " + message.getReason());
        }
        // Runs after the branch for every command. A failed known command logs only this error,
        // while a failed unknown command logs both the ignore line and this one.
        if (message.getResultCode() != 0) {
            Logger.error(TAG, "onCommandResult: failed for command = " + command + ", reason = " + message.getReason());
        }

    }
}
