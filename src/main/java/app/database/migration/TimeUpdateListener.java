package app.database.migration;

/**
 * Receives a time change as its previous and new values.
 */
public interface TimeUpdateListener {

    void onTimeUpdated(long oldTime, long newTime);
}
