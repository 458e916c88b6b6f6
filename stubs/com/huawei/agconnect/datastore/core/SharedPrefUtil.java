// Stand-in for Huawei AGConnect's datastore (com.huawei.agconnect.datastore.core.SharedPrefUtil),
// which is not served: values are kept in memory per preferences name and key, without encryption.
package com.huawei.agconnect.datastore.core;

import java.util.HashMap;
import java.util.Map;

public class SharedPrefUtil {
    private static final SharedPrefUtil INSTANCE = new SharedPrefUtil();
    private final Map<String, Object> values = new HashMap<>();

    public static SharedPrefUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String spName, String key, Class<?> type, Object value, Class<?> crypto) {
        values.put(spName + "/" + key, value);
    }

    public synchronized Object get(String spName, String key, Class<?> type, Object defValue, Class<?> crypto) {
        String k = spName + "/" + key;
        return values.containsKey(k) ? values.get(k) : defValue;
    }
}
