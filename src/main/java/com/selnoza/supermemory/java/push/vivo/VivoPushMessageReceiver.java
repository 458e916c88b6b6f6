/*
 * Handles callbacks from the vivo push SDK. Notification clicks and transparent messages are
 * passed to the base receiver and then logged, and a newly issued registration id is stored
 * through PushRegistry.
 */
package com.selnoza.supermemory.java.push.vivo;

import android.content.Context;

import push.PushRegistry;

import app.util.Logger;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {
    private static final String TAG = "VivoPushMessageReceiver";

    @Deprecated
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        super.onNotificationMessageClicked(context, msg);
        Logger.i(TAG, " onNotificationMessageClicked = " + msg.toString());
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage msg) {
        super.onTransmissionMessage(context, msg);
        Logger.i(TAG, " onTransmissionMessage = " + msg.getMessage());
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Logger.i(TAG, " onReceiveRegId = " + regId);
        PushRegistry.setRegId(regId);
    }
}
