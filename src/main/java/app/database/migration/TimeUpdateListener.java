package app.database.migration;

/**
 * DAO for the legacy PlanEntries table: deletes one entry by its key (PlanId, DateTime).
 */
public interface TimeUpdateListener {

    void deleteByPlanIdAndDateTime(long planId, long dateTime);
}
