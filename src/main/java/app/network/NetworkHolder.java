/*
 * Holds one process-wide NetworkChecker for other code to query.
 */
package app.network;

/**
 * 持有网络检查器，只设置一次。
 * 外面需要的时候从这里取：if (NetworkHolder.getInstance().getChecker().isConnected()) ....
 */
public class NetworkHolder {

    public NetworkChecker checker;
    public static final NetworkHolder instance = new NetworkHolder();
    public NetworkHolder() {
        // Nothing to do
    }
    public static NetworkHolder getInstance() {
        return instance;
    }
    public NetworkChecker getChecker() {
        return checker;
    }
    public void setChecker(NetworkChecker checker) {
        // The first non-null checker wins and later calls are ignored; getChecker returns null
        // until one is set.
        if (this.checker != null) {
            return;
        }
        this.checker = checker;
    }
}
