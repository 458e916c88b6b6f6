// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk.MiPushMessage), which is not served.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    public String content;

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + "}";
    }
}
