// Stand-in for Huawei HMS Analytics (com.huawei.hms.analytics.HiAnalyticsInstance), which is not
// served: events are dropped, nothing is sent anywhere.
package com.huawei.hms.analytics;

import android.os.Bundle;

public class HiAnalyticsInstance {
    public void onEvent(String eventId, Bundle params) {
    }
}
