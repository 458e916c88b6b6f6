/*
 * Receives data messages through the push SDK's DataMessageCallbackService. The base class handles
 * each message first, then the message's string form is written to the app log.
 */
package com.selnoza.supermemory.push.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

import app.util.Logger;

public class OppoAppPushMessageService extends DataMessageCallbackService {

    private static final String TAG = "OppoAppPushMessageService";

    @Override
    public void processMessage(Context context, DataMessage message) {
        super.processMessage(context, message);
        Logger.info(TAG, "processMessage: Receive SptDataMessage:" + message.toString());
    }
}
