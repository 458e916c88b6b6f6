// Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app), which is not served: it never
// reaches Alipay and always answers "not authorised" (resultStatus 6001, user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    /**
     * The activity is dropped here, while the SDK's AuthTask uses it to open Alipay.
     */
    public AuthTask(Activity activity) {
    }

    /**
     * Ignores both arguments, which the SDK's authV2 uses to authorise and to show loading.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "not authorised");
        return result;
    }
}
