package app.database.migration;

import java.util.List;

/**
 * Read-only lookups on image keeper entries.
 */
public interface ImageKeeperDao {

    List<ManualEntry> getAll();

    ManualEntry findByType(int imageKeeperType);

    List<ManualEntry> findByName(String imageName);
}
