// Stand-in for Huawei AGConnect's context holder (com.huawei.agconnect.credential.obs.w_2), which
// is not served: a() is the holder, b() the running application's context.
package com.huawei.agconnect.credential.obs;

import android.content.Context;

public class w_2 {
    private static final w_2 INSTANCE = new w_2();

    public static w_2 a() {
        return INSTANCE;
    }

    public Context b() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
