package app.database.migration;

import java.util.List;

/**
 * Read-only lookups on the help manual entries (XCManual): all topics, one by id, a full-text search.
 */
public interface ImageKeeperDao {

    List<ManualEntry> getAll();

    ManualEntry findById(int id);

    List search(String query);
}
