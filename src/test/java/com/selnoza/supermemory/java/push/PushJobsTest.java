/*
 * Checks that both push receivers store a newly received registration id as the push token in
 * AppConfig, and that the first one also clears the flag saying the token has reached the server.
 */
package com.selnoza.supermemory.java.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.selnoza.supermemory.java.push.vivo.VivoPushMessageReceiver;
import com.selnoza.supermemory.java.push.xiaomi.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    @Test
    public void receiversHandTheirRegistrationIdToPushRegistry() {
        Context context = ApplicationProvider.getApplicationContext();
        // The flag is set first, so the assertFalse below can only pass if receiving the id
        // cleared it.
        AppConfig.setPushTokenSentToServer(true);
        new VivoPushMessageReceiver().onReceiveRegId(context, "vivo-reg-1");
        assertEquals("vivo-reg-1", AppConfig.getPushToken());
        assertFalse(AppConfig.isPushTokenSentToServer());

        // The second receiver gets its id from a register command result whose argument list holds
        // only that id.
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.command = "register";
        message.commandArguments = Collections.singletonList("mi-reg-2");
        new MiPushMessageReceiver().onReceiveRegisterResult(context, message);
        assertEquals("mi-reg-2", AppConfig.getPushToken());
    }
}
