/*
 * Receives data messages from the HeyTap push SDK, lets the base DataMessageCallbackService handle
 * each one with the context it was given, then logs it.
 */
package com.selnoza.supermemory.java.push.oppo;

import android.content.Context;

import app.util.Logger;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

public class OppoAppPushMessageService extends DataMessageCallbackService {
    private static final String TAG = "OppoAppPushMessageService";

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        Logger.i(TAG, "processMessage: Receive SptDataMessage:" + dataMessage.toString());
    }
}
