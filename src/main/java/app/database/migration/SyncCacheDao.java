/*
 * Queues sync-cache records by filling a PeriodRecord and passing it to the abstract
 * insertSyncCache. insertRecord stores a numeric rId with an empty string. insertNamedRecord
 * stores the string id and sets the numeric slot to -1.
 */
package app.database.migration;

public interface SyncCacheDao {

    default void insertRecord(int rType, long rId, int rAction) {
        PeriodRecord cache = new PeriodRecord();
        cache.averageRate = rType;
        cache.lastModified = rId;
        // The empty string keeps the text slot non-null when only a numeric id is given.
        cache.rateList = "";
        cache.rating = rAction;
        insertSyncCache(cache);
    }

    default void insertNamedRecord(int rType, String rIdString, int rAction) {
        PeriodRecord cache = new PeriodRecord();
        cache.averageRate = rType;
        cache.lastModified = -1;
        cache.rateList = rIdString;
        cache.rating = rAction;
        insertSyncCache(cache);
    }

    void insertSyncCache(PeriodRecord item);

    void deleteAll();
}
