package app.database.migration;

public interface SyncCacheDao {

    /**
     * Records an action on a numeric id. The string id stays empty.
     */
    default void insertRecord(int rType, long rId, int rAction) {
        SyncCache cache = new SyncCache();
        cache.rType = rType;
        cache.rId = rId;
        cache.rIdString = "";
        cache.rAction = rAction;
        insertSyncCache(cache);
    }

    /**
     * Records an action on a string id. rId is -1, the same as the column default.
     */
    default void insertNamedRecord(int rType, String rIdString, int rAction) {
        SyncCache cache = new SyncCache();
        cache.rType = rType;
        cache.rId = -1;
        cache.rIdString = rIdString;
        cache.rAction = rAction;
        insertSyncCache(cache);
    }

    void insertSyncCache(SyncCache item);

    void deleteAll();
}
