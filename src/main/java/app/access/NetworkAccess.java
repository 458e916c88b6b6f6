package app.access;

/**
 * Interface for controlling network access.
 */
public abstract class NetworkAccess {

    /**
     * Created eagerly when the class loads, so its constructor runs on first access to this class.
     */
    public static final NetworkAccess instance = new NetworkAccessImpl();

    public static NetworkAccess getInstance() {
        return instance;
    }

    /**
     * Adds listeners for network access permission.
     *
     * @param listener The listener to notify when network access is ready.
     *                 A null listener is ignored.
     */
    public abstract void addListener(NetworkReadyListener listener);

    /**
     * Sets the permission for network access.
     * If the permission is set to true, the added listeners are notified.
     *
     * @param enabled Indicates whether to enable the permission for network access.
     *                The value true means to enable the permission for network access,
     *                and the value false means the opposite.
     */
    public abstract void setAccessEnabled(boolean enabled);

    /**
     * listeners for network access permission.
     */
    public interface NetworkReadyListener {

        /**
         * Called when network access permission granted
         */
        void onNetWorkReady();
    }
}
