// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which is not served.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    /**
     * Empty here, while Umeng's saves pending statistics before the process is killed.
     */
    public static void onKillProcess(Context context) {
    }
}
