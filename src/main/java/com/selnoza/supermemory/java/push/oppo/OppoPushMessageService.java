/*
 * Receives data messages through the HeyTap SDK's compatible callback service, passes the
 * application context rather than the service's own context to the base handler, then logs the
 * message.
 */
package com.selnoza.supermemory.java.push.oppo;

import android.content.Context;

import app.util.Logger;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

public class OppoPushMessageService extends CompatibleDataMessageCallbackService {
    private static final String TAG = "OppoPushMessageService";

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context.getApplicationContext(), dataMessage);
        Logger.i(TAG, "processMessage: Receive SptDataMessage:" + dataMessage.toString());
    }
}
