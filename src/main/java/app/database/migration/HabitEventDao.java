/*
 * Declares data access for PopRecurrence records: single inserts and deletes, counts and lookups
 * over a time range, and per-habit fetches and range deletes.
 */
package app.database.migration;

import java.util.List;

public interface HabitEventDao {
    void delete(PopRecurrence event);

    void insert(PopRecurrence event);

    int count(long startTime, long endTime);

    int countForId(long eventId);

    PopRecurrence findOne(long startTime, long endTime);

    List<PopRecurrence> getAllForHabit(long habitId);

    List<PopRecurrence> getInRange(long habitId, long startTime, long endTime);

    List<PopRecurrence> getInRangeExcluding(long habitId, long startTime, long endTime);

    void deleteInRange(long habitId, long startTime, long endTime);
}
