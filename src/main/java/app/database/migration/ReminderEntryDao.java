/*
 * Contract for storing and querying PopCategory records: writes of a single record, lookups of all
 * records, by id or by date, list and count queries that take a start and end value, and
 * updateState and updateCategoryId, which change a field without passing a whole record. The
 * implementing class supplies the SQL behind each method.
 */
package app.database.migration;

import java.util.List;

public interface ReminderEntryDao {

    void upsert(PopCategory reminder);

    void insert(PopCategory reminder);

    void update(PopCategory reminder);

    void delete(PopCategory reminder);

    List<PopCategory> findAll();

    PopCategory findById(long id);

    List<PopCategory> getByDate(long date);

    List<PopCategory> findBetween(long start, long end);

    List<PopCategory> findModifiedBetween(long start, long end);

    List<PopCategory> findPendingBetween(long start, long end);

    List<PopCategory> findActiveBetween(long start, long end);

    List<PopCategory> findUnsyncedBetween(long start, long end);

    int countBetween(long start, long end);

    int countModifiedBetween(long start, long end);

    int countActiveBetween(long start, long end);

    int countUnsyncedBetween(long start, long end);

    void updateState(long id, int state);

    void deleteById(long id);

    void updateCategoryId(long fromCategoryId, long toCategoryId);

    int count();

    int countByDate(long date);
}
