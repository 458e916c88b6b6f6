/*
 * Keeps one shared network-access flag: setting it saves it through AccessConfigStore, and reading
 * it reloads the stored value, keeping the current one as default.
 */
package app.access;

public class AccessConfig {
    public static AccessConfig INSTANCE = new AccessConfig();

    public boolean enabled = false;

    public static AccessConfig getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
        AccessConfigStore.getInstance().saveConfig(INSTANCE);
    }

    public boolean isEnabled() {
        AccessConfigStore.getInstance().loadConfig(INSTANCE);
        return enabled;
    }
}
