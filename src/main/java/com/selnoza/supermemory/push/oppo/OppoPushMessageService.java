/*
 * Handles data messages through CompatibleDataMessageCallbackService. The base handler gets the
 * application context instead of the incoming one, then the message's string form is logged.
 */
package com.selnoza.supermemory.push.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

import app.util.Logger;

public class OppoPushMessageService extends CompatibleDataMessageCallbackService {

    private static final String TAG = "OppoPushMessageService";

    @Override
    public void processMessage(Context context, DataMessage message) {
        super.processMessage(context.getApplicationContext(), message);
        Logger.info(TAG, "processMessage: Receive SptDataMessage:" + message.toString());
    }
}
