/*
 * Receives callbacks from the push SDK's OpenClientPushMessageReceiver. Notification clicks and
 * pass-through messages go to the base class first and are then logged. A registration ID is
 * logged and handed to AnalyticsTracker.
 */
package com.selnoza.supermemory.push.vivo;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import analytics.AnalyticsTracker;

import app.util.Logger;

public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {

    private static final String TAG = "VivoPushMessageReceiver";

    /**
     * 通知栏消息被点击
     *
     * @param upsNotificationMessage 通知栏消息详情，参考UPSNotificationMessage
     */
    @Override
    @Deprecated
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        super.onNotificationMessageClicked(context, upsNotificationMessage);
        Logger.info(TAG, " onNotificationMessageClicked = " + upsNotificationMessage.toString());
    }

    /**
     * app收到注册状态，获取到regId
     *
     * @param regId 获取到的唯一regId
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
        // Unlike the other two callbacks, this one does not call the base implementation. The ID
        // is passed to AnalyticsTracker exactly as received.
        Logger.info(TAG, " onReceiveRegId = " + regId);
        AnalyticsTracker.setPushRegId(regId);
    }

    /**
     * app收到透传消息
     *
     * @param unvarnishedMessage 透传消息详情，参考UnvarnishedMessage
     */
    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage unvarnishedMessage) {
        super.onTransmissionMessage(context, unvarnishedMessage);
        Logger.info(TAG, " onTransmissionMessage = " + unvarnishedMessage.getMessage());

    }
}
