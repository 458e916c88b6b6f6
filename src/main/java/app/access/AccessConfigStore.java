/*
 * Persists an AccessConfig's access flag under one fixed key in a named preference file through
 * SharedPrefUtil, passing DefaultCrypto as the crypto type; one lazily created shared instance
 * handles both saving and loading.
 */
package app.access;

import com.huawei.agconnect.datastore.annotation.DefaultCrypto;
import com.huawei.agconnect.datastore.core.SharedPrefUtil;

public class AccessConfigStore {
    private static final String SP_NAME = "AGConnectAccessNetwork";
    private static final String KEY_ACCESS = "enableAccessNetwork";
    public static AccessConfigStore instance;

    public SharedPrefUtil sharedPrefUtil;

    public AccessConfigStore() {
        sharedPrefUtil = SharedPrefUtil.getInstance();
    }

    public static synchronized AccessConfigStore getInstance() {
        if (instance == null) {
            instance = new AccessConfigStore();
        }
        return instance;
    }

    public void saveConfig(AccessConfig config) {
        if (config != null) {
            sharedPrefUtil.put(SP_NAME, KEY_ACCESS, Boolean.class, config.enabled, DefaultCrypto.class);
        }
    }

    public void loadConfig(AccessConfig config) {
        if (config != null) {
            // The in-memory value is passed as the default, so if nothing has been stored yet the
            // flag stays as it is.
            config.enabled = (Boolean) sharedPrefUtil.get(SP_NAME, KEY_ACCESS, Boolean.class, config.enabled,
                    DefaultCrypto.class);
        }
    }
}
